/*
 * Drives the forum tab of the main screen under Robolectric, with native graphics so images decode
 * and scale. It covers several paths: the post list loading in pages, the image viewer zooming on
 * a pinch, likes needing a login, and publishing with photos, including a failed send and its
 * retry. It also covers comments loading in pages and a comment being sent. The helpers forum()
 * and row() are shared by every test. forum() puts the list in a known state, with the first page
 * loaded. row() renders one row from the adapter's current data. pinch() and event() build the
 * two-finger gesture by hand from raw MotionEvents.
 */
package com.miteto.mba.activity;

import static com.miteto.mba.AppRun.click;
import static com.miteto.mba.AppRun.next;
import static com.miteto.mba.AppRun.rows;
import static com.miteto.mba.AppRun.texts;
import static com.miteto.mba.AppRun.toast;
import static com.miteto.mba.AppRun.type;
import static com.miteto.mba.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.miteto.mba.AppRun;
import com.miteto.mba.AppTest;
import com.miteto.mba.R;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.model.BbsModel;
import com.miteto.mba.model.CommentsModel;
import com.miteto.mba.view.PullToRefreshView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForumTest extends AppTest {

	/**
	 * Tab index 2 is the forum. The method blocks until the list holds 16 rows, so every caller
	 * starts from a fully loaded first page.
	 */
	private static ListView forum(MainActivity main) {
		AppRun.tab(main, 2);
		ListView list = (ListView) main.findViewById(R.id.lv_bbs);
		waitUntil(() -> rows(list) == 16);
		return list;
	}

	/**
	 * Passes no convertView, so the adapter inflates a fresh row from its data as it is at call
	 * time. Tests therefore call this again after each change instead of keeping an old view.
	 */
	private static View row(ListView list, int pos) {
		return list.getAdapter().getView(pos, null, list);
	}

	@Test
	public void thePostsShowNewestFirstLoadMoreAndTheirImagesZoom() {
		MainActivity main = AppRun.openMain();
		ListView list = forum(main);
		String first = texts(row(list, 0));
		// "评论(1" is matched as a prefix, so any comment count that starts with the digit 1 passes.
		for (String s : new String[] { "备考达人", "备考打卡第20天", "2015-06-20 20:00", "评论(1", "点赞" }) {
			assertTrue(first, first.contains(s));
		}
		// A guest has liked nothing, so row 4 must not carry the liked label.
		assertTrue(texts(row(list, 4)).contains("已赞") == false);
		View ptr = main.findViewById(R.id.ptr_bbs);
		// A refresh that fails shows the stored posts, with their times.
		AppRun.failedRefresh((PullToRefreshView) ptr);
		assertTrue(texts(row(list, 0)).contains("2015-06-20 20:00"));
		// Scrolling to row 15 puts the list at the end of the first page. The drag below can then
		// load the next page, which takes the list from 16 to 20 rows.
		list.setSelection(15);
		waitUntil(() -> list.getLastVisiblePosition() == 15);
		AppRun.drag(ptr, 400, 0);
		waitUntil(() -> rows(list) == 20);
		// Row 0 is day 20 and row 19 is day 1, which confirms the newest-first order holds across
		// both pages.
		assertTrue(texts(row(list, 19)).contains("备考打卡第1天"));

		click(list, 0);
		Activity images = next(main);
		ViewPager pager = (ViewPager) images.findViewById(R.id.imagePager);
		assertEquals(2, pager.getAdapter().getCount());
		ImageView image = (ImageView) pager.getChildAt(0).findViewById(R.id.bigImage);
		// The zoom needs a decoded drawable and a measured view. Pinching before layout would give
		// the view no size to scale against.
		waitUntil(() -> image.getDrawable() != null && image.getWidth() > 0);
		pinch(image);
		// The matrix is read as 9 floats. A horizontal scale above 1 means the pinch enlarged the
		// image.
		float[] m = new float[9];
		image.getImageMatrix().getValues(m);
		assertTrue("zoomed: " + m[Matrix.MSCALE_X], m[Matrix.MSCALE_X] > 1f);
	}

	/**
	 * Performs a spread gesture on one horizontal line. Finger 0 goes down, then finger 1 joins.
	 * Four moves at 20 ms steps widen the gap from 20 px (110 - 90) to 160 px (180 - 20). Finally
	 * pointer 1 lifts, then pointer 0 lifts.
	 */
	private static void pinch(View v) {
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
		}
		int[][] spreads = { { 90, 110 }, { 80, 120 }, { 60, 140 }, { 40, 160 }, { 20, 180 } };
		v.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 1, props, spreads[0]));
		// The pointer index, 1, is packed into the bits above ACTION_POINTER_INDEX_SHIFT. This
		// tells the receiver that the second pointer is the one going down.
		v.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, spreads[0]));
		for (int i = 1; i < spreads.length; i++) {
			v.dispatchTouchEvent(event(t + i * 20, MotionEvent.ACTION_MOVE, 2, props, spreads[i]));
		}
		v.dispatchTouchEvent(event(t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, spreads[4]));
		v.dispatchTouchEvent(event(t + 220, MotionEvent.ACTION_UP, 1, props, spreads[4]));
	}

	/**
	 * Builds an event with count pointers: x comes from xs, y is fixed at 100, and pressure and
	 * size are 1. With count 1, only props[0] and xs[0] are used. Down time and event time are
	 * both t. The trailing arguments are all 0 except xPrecision and yPrecision, which are 1.
	 */
	private static MotionEvent event(long t, int action, int count, MotionEvent.PointerProperties[] props, int[] xs) {
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 100;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		return MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void aUserLikesAndUnlikesAPostAndAGuestIsAskedToLogIn() {
		MainActivity main = AppRun.openMain();
		ListView list = forum(main);
		// As a guest, tapping like opens a dialog asking to log in instead of sending a like.
		row(list, 1).findViewById(R.id.ll_inlistlike).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录"));
		AppRun.logIn(main, "13800000001", "123456");
		PullToRefreshView ptr = (PullToRefreshView) main.findViewById(R.id.ptr_bbs);
		// The guest-era item is kept so the wait can tell, by reference, when the refresh after
		// login has replaced it.
		Object asGuest = list.getItemAtPosition(1);
		ptr.headerRefreshing();
		waitUntil(() -> list.getItemAtPosition(1) != asGuest);
		row(list, 1).findViewById(R.id.ll_inlistlike).performClick();
		waitUntil(() -> "操作成功".equals(toast()) && texts(row(list, 1)).contains("已赞"));
		Object liked = list.getItemAtPosition(1);
		ptr.headerRefreshing();
		// A second refresh must bring back a new object that still has isLike set. This shows the
		// like was stored by the server, not only shown locally.
		waitUntil(() -> list.getItemAtPosition(1) != liked && ((BbsModel) list.getItemAtPosition(1)).isLike);
		assertTrue(texts(row(list, 1)).contains("已赞"));
		// Tapping like again on a liked post removes the like, and the label returns to the
		// unliked text.
		row(list, 1).findViewById(R.id.ll_inlistlike).performClick();
		waitUntil(() -> texts(row(list, 1)).contains("点赞"));
	}

	@Test
	public void aPostWithPhotosIsPublishedAndAFailedOneIsRetried() throws Exception {
		// Registers HostMediaStore under the "media" authority. The camera flow below then has a
		// media provider to work with, and HostMediaStore.lastScanned gives the path where the
		// photo is written.
		org.robolectric.Robolectric.setupContentProvider(com.miteto.mba.HostMediaStore.class, "media");
		MainActivity main = AppRun.openMain();
		AppRun.logIn(main, "13800000002", "123456");
		forum(main);
		main.findViewById(R.id.iv_bbs_publish).performClick();
		Activity publish = next(main);
		// Publishing with empty content is refused first. Once content is typed, the missing-image
		// check shows its own toast.
		publish.findViewById(R.id.ll_publish_bbs).performClick();
		waitUntil(() -> "请输入内容".equals(toast()));
		type(publish, R.id.et_pcontent, "今天的笔记");
		publish.findViewById(R.id.ll_publish_bbs).performClick();
		waitUntil(() -> "请至少添加一张图片".equals(toast()));

		publish.findViewById(R.id.iv_pimgadd).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rll_ddl_sys_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(publish).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		writePhoto(com.miteto.mba.HostMediaStore.lastScanned);
		// The camera result goes to a recreated activity. The new photo must still show after that
		// recreation.
		publish = AppRun.recreate(publish);
		ShadowActivity shadow = shadowOf(publish);
		shadow.callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, publish.findViewById(R.id.rll_pimg1).getVisibility());

		publish.findViewById(R.id.iv_pimgadd).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rll_ddl_sys_photo).performClick();
		ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
		File picked = new File(publish.getCacheDir(), "album.png");
		writePhoto(picked.getPath());
		// The album result carries a file Uri for the picked image, which fills the second image
		// slot.
		shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(View.VISIBLE, publish.findViewById(R.id.rll_pimg2).getVisibility());

		// The root is saved and pointed at an unreachable address so the publish fails. The
		// finally block restores it before the retry, so the retry and later tests reach the
		// server again.
		String root = GlabolConst.SEVER_ROOT;
		ListView list = (ListView) main.findViewById(R.id.lv_bbs);
		try {
			GlabolConst.SEVER_ROOT = AppRun.UNREACHABLE_ROOT;
			publish.findViewById(R.id.ll_publish_bbs).performClick();
			AppRun.comeBack(main);
			// The failed post is placed at the top with the id "-3" and the retry label.
			waitUntil(() -> "-3".equals(((BbsModel) list.getItemAtPosition(0)).id));
			assertTrue(texts(row(list, 0)).contains("发布失败，点击重试"));
		} finally {
			GlabolConst.SEVER_ROOT = root;
		}
		// Tapping the failed row retries. Success replaces it with a post that keeps the content,
		// carries both images and shows the author.
		click(list, 0);
		waitUntil(() -> "今天的笔记".equals(((BbsModel) list.getItemAtPosition(0)).content)
				&& !((BbsModel) list.getItemAtPosition(0)).isError);
		assertEquals(2, ((BbsModel) list.getItemAtPosition(0)).imgUrls.size());
		assertTrue(texts(row(list, 0)).contains("备考达人"));
	}

	/**
	 * Writes a solid 60x40 PNG at path, creating parent directories first. The quality value 100
	 * has no effect because PNG is lossless.
	 */
	private static void writePhoto(String path) throws Exception {
		Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void commentsShowNewestFirstAndAUsersCommentReachesTheServer() {
		MainActivity main = AppRun.openMain();
		ListView list = forum(main);
		// The post in row 2 has no comments, so its comment screen shows the empty view.
		row(list, 2).findViewById(R.id.ll_inlistcomment).performClick();
		Activity none = next(main);
		waitUntil(() -> none.findViewById(R.id.tv_nocomments).getVisibility() == View.VISIBLE);

		AppRun.logIn(main, "13800000001", "123456");
		Activity comments;
		synchronized (AppRun.server()) {
			// The server answers nothing meanwhile, so the comment is sent while the list loads.
			row(list, 0).findViewById(R.id.ll_inlistcomment).performClick();
			comments = next(main);
			type(comments, R.id.et_pcontent, "一起加油");
			comments.findViewById(R.id.iv_comment_now).performClick();
			waitUntil(() -> "发布失败，点击重试".equals(toast()));
		}
		// The box is cleared so the empty-send check further down really sends nothing.
		type(comments, R.id.et_pcontent, "");
		ListView lv = (ListView) comments.findViewById(R.id.lv_comments);
		// The first page holds 16 comments, and the top one is number 18. After a failed refresh
		// and a drag at the end, all 18 are shown.
		waitUntil(() -> rows(lv) == 16);
		assertEquals("加油！第18条评论", ((CommentsModel) lv.getItemAtPosition(0)).content);
		PullToRefreshView ptr = (PullToRefreshView) comments.findViewById(R.id.ptr_comments);
		AppRun.failedRefresh(ptr);
		lv.setSelection(15);
		waitUntil(() -> lv.getLastVisiblePosition() == 15);
		AppRun.drag(ptr, 400, 0);
		waitUntil(() -> rows(lv) == 18);
		comments.findViewById(R.id.iv_comment_now).performClick();
		waitUntil(() -> "请输入内容".equals(toast()));
		type(comments, R.id.et_pcontent, "一起加油");
		comments.findViewById(R.id.iv_comment_now).performClick();
		// The new comment appears at the top as soon as it is sent. Its isError flag then turns
		// false once the server accepts it.
		assertEquals("一起加油", ((CommentsModel) lv.getItemAtPosition(0)).content);
		waitUntil(() -> !((CommentsModel) lv.getItemAtPosition(0)).isError);
		// Reopening the same post's comments shows a fresh first page of 16, with the sent comment
		// first.
		Activity again = next(reopen(main, list));
		ListView lv2 = (ListView) again.findViewById(R.id.lv_comments);
		waitUntil(() -> rows(lv2) == 16 && "一起加油".equals(((CommentsModel) lv2.getItemAtPosition(0)).content));
	}

	/**
	 * Starts the comment screen for row 0 and returns main, so next(main) picks up the activity
	 * that this click started.
	 */
	private static MainActivity reopen(MainActivity main, ListView list) {
		row(list, 0).findViewById(R.id.ll_inlistcomment).performClick();
		return main;
	}
}
