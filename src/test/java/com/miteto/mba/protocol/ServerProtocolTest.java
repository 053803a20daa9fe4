/*
 * Calls each network protocol the way a screen would. Every listener puts its outcome into an
 * Answer, and the test reads it back with take before asserting. The tests cover register then
 * login, news paging, an image upload followed by a post that uses it, a failed batch upload, a
 * profile save, and a download repeated once the file exists. Where effects follow the callback,
 * such as a cache write or further error callbacks, endWorkers runs before they are checked.
 */
package com.miteto.mba.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.miteto.mba.AppRun;
import com.miteto.mba.AppTest;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.model.BbsModel;
import com.miteto.mba.model.NewsModel;
import com.miteto.mba.model.UserModel;
import com.miteto.mba.net.HttpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The protocols as the screens call them, against the replacement server. */
public class ServerProtocolTest extends AppTest {
	/**
	 * The application context handed to every protocol call.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void registerThenLogInAndAWrongPasswordIsRefused() throws Exception {
		// The same Answer carries the register result and both login results, each read with its
		// own take.
		final Answer<String> answer = new Answer<String>();
		RegisterProtocol.Regist(ctx, "13911112222", "secret1", new RegisterProtocol.RegisterListListner() {
			public void onError(int code, String msg) { answer.put("error " + msg); }
			public void onFinish(UserModel um) { answer.put("id " + um.id); }
		});
		String registered = answer.take();
		assertTrue(registered, registered.startsWith("id "));
		LoginProtocol.LoginListListner login = new LoginProtocol.LoginListListner() {
			public void onFinish(UserModel user) { answer.put("id " + user.id); }
			public void onError(int code, String msg) { answer.put("error " + msg); }
		};
		LoginProtocol.lg(ctx, "13911112222", "secret1", "", "", 1, "", login);
		// Logging in with the new password yields the same id string that registration gave.
		assertEquals(registered, answer.take());
		LoginProtocol.lg(ctx, "13911112222", "wrong!!", "", "", 1, "", login);
		// The wrong password reaches onError with the server's message.
		assertEquals("error 用户名或密码错误", answer.take());
	}

	@Test
	public void pagesSliceTheListAndEndEmpty() throws Exception {
		ArrayList<String> p1 = newsPage(1), p2 = newsPage(2), p3 = newsPage(3);
		// Pages of 16 split the list into items 1 to 16 and 17 to 20, and page 3 is empty.
		assertEquals(16, p1.size());
		assertEquals(4, p2.size());
		assertNotEquals(p1.get(0), p2.get(0));
		assertEquals(0, p3.size());
	}

	private ArrayList<String> newsPage(int page) throws Exception {
		final Answer<ArrayList<String>> answer = new Answer<ArrayList<String>>();
		NewsProtocol.getNewsList(ctx, false, page, GlabolConst.PAGE_COUNT, new NewsProtocol.NewsListListner() {
			// A failed page puts null, so the size check on it throws instead of comparing.
			public void onError(boolean fresh, int code, String msg) { answer.put(null); }
			public void onFinish(ArrayList<NewsModel> list, int type) {
				ArrayList<String> titles = new ArrayList<String>();
				for (NewsModel m : list) titles.add(m.title);
				answer.put(titles);
			}
		});
		return answer.take();
	}

	@Test
	public void anUploadedImageShowsInThePublishedPost() throws Exception {
		File img = new File(ctx.getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(img);
		// Five arbitrary bytes are enough here; only the id the upload returns matters.
		out.write(new byte[] { 1, 2, 3, 0, 4 });
		out.close();
		final Answer<String> answer = new Answer<String>();
		UploadImgProtocol.upload(ctx, img.getPath(), new UploadImgProtocol.UpImgListner() {
			public void onFinish(String imageId) { answer.put(imageId); }
			public void onError(int code, String msg) { answer.put("error " + msg); }
		});
		String imageId = answer.take();
		// The post is published for user 901 with the uploaded id as its image.
		PublishBbsProtocol.publish(ctx, "带图的帖子", "901", imageId, new PublishBbsProtocol.PublishListner() {
			public void onError(int code, String msg) { answer.put("error " + msg); }
			public void onFinish() { answer.put("published"); }
		});
		assertEquals("published", answer.take());
		final Answer<BbsModel> top = new Answer<BbsModel>();
		GetBbsList.getBbsList(ctx, 1, GlabolConst.PAGE_COUNT, "901", true, new GetBbsList.BbsListListner() {
			public void onFinish(ArrayList<BbsModel> list, boolean refresh) { top.put(list.get(0)); }
			public void onError(int code, String msg) { top.put(null); }
		});
		BbsModel post = top.take();
		assertEquals("带图的帖子", post.content);
		// The post's first image address is IMG_SEVER_ROOT, then /Uploads/user/, the image id and
		// .jpg.
		assertEquals(GlabolConst.IMG_SEVER_ROOT + "/Uploads/user/" + imageId + ".jpg", post.imgUrls.get(0));
	}

	@Test
	public void aFailedImageBatchIsReportedOnce() throws Exception {
		final java.util.concurrent.atomic.AtomicInteger errors = new java.util.concurrent.atomic.AtomicInteger();
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(new File(ctx.getCacheDir(), "a.jpg").getPath());
		paths.add(new File(ctx.getCacheDir(), "b.jpg").getPath());
		String root = GlabolConst.SEVER_ROOT;
		try {
			GlabolConst.SEVER_ROOT = AppRun.UNREACHABLE_ROOT;
			// Neither file was written and the root is unreachable, yet the batch must call
			// onError once rather than once per image.
			UploadImgProtocol.uplloadMore(ctx, paths, new UploadImgProtocol.UpImgMoreListner() {
				public void onFinish(String fid) { }
				public void onError(int code, String msg) { errors.incrementAndGet(); }
			});
			// Ending the workers inside the try keeps every upload on the unreachable root and
			// lets every onError land before the count is checked.
			endWorkers();
		} finally {
			GlabolConst.SEVER_ROOT = root;
		}
		assertEquals(1, errors.get());
	}

	@Test
	public void aSavedProfileIsStoredAsTheServerNowHasIt() throws Exception {
		final Answer<UserModel> user = new Answer<UserModel>();
		UserProtocol.getUser(ctx, false, "901", new UserProtocol.GetUserInfoListner() {
			public void onFinish(UserModel um) { user.put(um); }
			public void onError(int code, String msg) { user.put(null); }
		});
		UserModel um = user.take();
		um.nname = "小王同学";
		final Answer<String> saved = new Answer<String>();
		UserProtocol.modifyUser(ctx, um, "", new UserProtocol.ModifyUserListner() {
			public void onFinish() { saved.put("saved"); }
			public void onError(int code, String msg) { saved.put("error " + msg); }
		});
		assertEquals("saved", saved.take());
		// The workers are ended before the cache is read, so the save's local write has finished.
		endWorkers();
		assertEquals("小王同学", com.miteto.mba.io.UserDbDbManager.getInstance().getCache().nname);
	}

	@Test
	public void aDownloadFinishesThenIsFoundOnDisk() throws Exception {
		final String url = GlabolConst.PDF_SEVER_ROOT + "/Uploads/exam/74310.pdf";
		final Answer<String> answer = new Answer<String>();
		HttpUtil.DownloadFileListner listener = new HttpUtil.DownloadFileListner() {
			public void onProgress(String u, String dir, String percent, int mb, Object tag) { }
			public void onNomoreSpace(String u, String dir, Object tag) { answer.put("nospace"); }
			public void onFinish(String u, String dir, String local, Object tag) { answer.put("finish " + tag + " " + local); }
			public void onFailed(String u, String err, Object tag) { answer.put("failed " + err); }
			public void onExist(String u, String dir, String local, Object tag) { answer.put("exist " + tag + " " + local); }
		};
		String dir = new File(ctx.getCacheDir(), "pdf").getPath();
		String local = new File(dir, "74310.pdf").getAbsolutePath();
		// The tag 74310 comes back in each callback, and the file is saved in dir as 74310.pdf.
		HttpUtil.dowloadFileAnsy(url, dir, "74310", listener);
		assertEquals("finish 74310 " + local, answer.take());
		assertTrue(new File(local).length() > 0);
		// A second request for the same file reports onExist with the same path instead of
		// downloading again.
		HttpUtil.dowloadFileAnsy(url, dir, "74310", listener);
		assertEquals("exist 74310 " + local, answer.take());
	}
}
