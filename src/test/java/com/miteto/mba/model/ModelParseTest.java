/*
 * Builds JSON replies by hand and passes them to the models' factories, checking either for a null
 * model or for fields kept unchanged.
 */
package com.miteto.mba.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the server's replies become models. */
@RunWith(RobolectricTestRunner.class)
public class ModelParseTest {

	@Test
	public void aDetailReplyWithoutItsObjectGivesNoModel() throws Exception {
		String reply = "{\"status\":{\"code\":1000000}}";
		// The reply carries only a success status and no detail object, so each detail factory
		// returns null. For the video, optJSONObject passes null in for the missing videoinfo.
		assertNull(DepartModel.newInstance4Dt(reply, "1"));
		assertNull(CaseModel.newInstance(reply, "1"));
		assertNull(TeacherModel.newInstance(reply, "1"));
		assertNull(VideoModel.newInstance4Dt(new JSONObject(reply).optJSONObject("videoinfo"), "1"));
	}

	@Test
	public void secureAddressesAreKeptAsTheyCome() throws Exception {
		String img = "https://img.example.com/a.png";
		// Image, video, exam-file and comment-image addresses that already start with https come
		// back unchanged, not prefixed with a server root.
		VideoModel video = VideoModel.newInstance(new JSONObject()
				.put("videoimage", img).put("videourl", "https://vd.example.com/a.mp4"));
		assertEquals(img, video.imgUrl);
		assertEquals("https://vd.example.com/a.mp4", video.videoUrl);
		WritexamModel exam = WritexamModel.newInstance(new JSONObject()
				.put("exerciseimage", img).put("downloadurl", "https://pdf.example.com/a.pdf"));
		assertEquals(img, exam.imgUrl);
		assertEquals("https://pdf.example.com/a.pdf", exam.fileUrl);
		assertEquals(img, CommentsModel.newInstance(new JSONObject().put("userimage", img)).imgUrl);
	}
}
