/*
 * Drives the app's case, video, search and written-exam screens end to end under Robolectric,
 * checking what each screen shows against known data. Each test starts from AppRun.openMain and
 * reaches a screen through menu, tab or a clicked row. It then polls with waitUntil until the
 * loads behind that screen settle, because list contents arrive after the click returns. The
 * helpers firstCase and firstVideo give several tests one shared route in. The helpers surface and
 * isPlaying play the host's part in the surface lifecycle and read the play state from a button's
 * drawable. One test swaps the static GlabolConst.SEVER_ROOT and puts it back in finally.
 */
package com.miteto.mba.activity;

import static com.miteto.mba.AppRun.click;
import static com.miteto.mba.AppRun.menu;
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
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miteto.mba.AppRun;
import com.miteto.mba.AppTest;
import com.miteto.mba.R;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.model.VideoModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;

public class VideoCaseSearchExamTest extends AppTest {

	/**
	 * Opens menu entry 5, waits for the case grid, then taps the first case. The caller gets the
	 * case list back, not a detail, so it can tap the same row again after logging in.
	 */
	private static Activity firstCase(MainActivity main) {
		Activity cases = menu(main, 5);
		// Waiting for exactly four rows makes sure the grid is filled before the click lands on
		// row 0.
		waitUntil(() -> rows(cases.findViewById(R.id.grid_cases)) == 4);
		click(cases.findViewById(R.id.grid_cases), 0);
		return cases;
	}

	@Test
	public void aGuestMustLogInToOpenACaseAndAUserSeesItsStoryAndVideos() {
		MainActivity main = AppRun.openMain();
		Activity cases = firstCase(main);
		// As a guest, tapping a case brings up a dialog asking to log in instead of opening the
		// case.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录"));
		AppRun.logIn(main, "13800000002", "123456");
		// Once logged in, the same tap opens the detail screen, which next returns.
		click(cases.findViewById(R.id.grid_cases), 0);
		Activity detail = next(cases);
		// Two rows in the related-videos grid mark the detail as loaded before its text is read.
		waitUntil(() -> rows(detail.findViewById(R.id.grid_maybelikevideoc)) == 2);
		String shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown.contains("赵同学") && shown.contains("清华大学经济管理学院") && shown.contains("坚持就是胜利"));
		// The story body is handed to a WebView as HTML, and its image must be written as a full
		// address under IMG_SEVER_ROOT.
		assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.tv_cad_content)).getLastLoadDataWithBaseURL().data
				.contains("<img src=\"" + GlabolConst.IMG_SEVER_ROOT + "/Uploads/case/501_1.png\">"));
		click(detail.findViewById(R.id.grid_maybelikevideoc), 1);
		Activity player = next(detail);
		// The expected title is derived from the first lesson's title: swapping the teacher and
		// subject gives 李老师数学精讲第1讲, the title of related video row 1.
		assertEquals("王老师逻辑精讲第1讲".replace("王老师逻辑", "李老师数学"), ((TextView) player.findViewById(R.id.tv_video_title)).getText().toString());
	}

	@Test
	public void videosAreFilteredByInstitutionAndTeacher() {
		MainActivity main = AppRun.openMain();
		Activity videos = menu(main, 4);
		View grid = videos.findViewById(R.id.grid_video);
		// All twelve videos show before any filter is chosen.
		waitUntil(() -> rows(grid) == 12);
		// The institution popup may not exist until its list has loaded, so the click is retried
		// until a popup window is present.
		waitUntil(() -> {
			videos.findViewById(R.id.ll_departs).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		});
		// Holding the server object's monitor blocks any server code that synchronizes on the same
		// object until both picks are made.
		synchronized (AppRun.server()) {
			// The teacher is chosen before the institution's videos come.
			click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popupmenus), 1);
			videos.findViewById(R.id.ll_vd_teach).performClick();
			click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popupmenus), 2);
		}
		// Institution row 1 plus teacher row 2 narrow the grid to three videos.
		waitUntil(() -> rows(grid) == 3);
		videos.findViewById(R.id.ll_vd_teach).performClick();
		// Teacher row 0 drops the teacher filter and leaves the institution's six videos, while
		// the institution label keeps its choice.
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popupmenus), 0);
		waitUntil(() -> rows(grid) == 6);
		assertEquals("启航MBA辅导", ((TextView) videos.findViewById(R.id.tv_vd_departs)).getText().toString());
		videos.findViewById(R.id.ll_vd_teach).performClick();
		// This teacher has no videos at the chosen institution, so the error panel is shown with
		// its message.
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popupmenus), 3);
		View error = videos.findViewById(R.id.rll_error);
		waitUntil(() -> error.getVisibility() == View.VISIBLE);
		assertEquals("该组合没有数据或网络加载失败", ((TextView) videos.findViewById(R.id.tv_error1)).getText().toString());
		videos.findViewById(R.id.ll_vd_teach).performClick();
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popupmenus), 2);
		// Going back to a combination that has data hides the error panel again and restores the
		// three rows.
		waitUntil(() -> rows(grid) == 3 && error.getVisibility() == View.GONE);
	}

	/**
	 * Taps the first of the four newest videos on the main screen. It waits until the detail shows
	 * the lesson's description, so callers always get a fully loaded detail.
	 */
	private static Activity firstVideo(MainActivity main) {
		View grid = main.findViewById(R.id.grid_newvideo);
		waitUntil(() -> rows(grid) == 4);
		click(grid, 0);
		Activity detail = next(main);
		waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("本讲讲解逻辑的重点与难点"));
		return detail;
	}

	@Test
	public void videoDetailsShowTheVideoAndGoIntoTheLearningRecord() {
		MainActivity main = AppRun.openMain();
		Activity detail = firstVideo(main);
		String shown = texts(detail.getWindow().getDecorView());
		// The message argument prints the whole screen text if any of the four checks fails.
		assertTrue(shown, shown.contains("王老师逻辑精讲第1讲") && shown.contains("王老师") && shown.contains("2015-01-10") && shown.contains("逻辑"));
		waitUntil(() -> rows(detail.findViewById(R.id.grid_maybelikevideo)) == 5);
		// Only opening the detail has happened, yet the video must appear in the learning record,
		// reached as row 1 of the list on tab 3.
		AppRun.tab(main, 3);
		click(main.findViewById(R.id.lv_mine_container), 1);
		Activity record = next(main);
		assertEquals("学习记录", ((TextView) record.findViewById(R.id.tv_mycoll_title)).getText().toString());
		waitUntil(() -> rows(record.findViewById(R.id.gv_mycoll)) == 1);
		assertTrue(texts(record.findViewById(R.id.gv_mycoll)).contains("王老师逻辑精讲第1讲"));
	}

	@Test
	public void aGuestWatchesTenSecondsThenLogsInAndWatchesOn() {
		// The video's media is registered as 600000 ms long (10:00) with no preparation delay, so
		// the player can prepare and start at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(GlabolConst.VD_SEVER_ROOT + "/Uploads/video/1.mp4"),
				new ShadowMediaPlayer.MediaInfo(600000, 0));
		MainActivity main = AppRun.openMain();
		Activity detail = firstVideo(main);
		detail.findViewById(R.id.iv_vd_play).performClick();
		Activity player = next(detail);
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.sv_video);
		// The player does not start until its surface exists, so the test fires surfaceCreated
		// itself.
		surface(surface, true);
		waitUntil(() -> isPlaying(player));
		// No dialog is up when playback starts; the trial-over dialog comes only later.
		assertEquals(null, ShadowDialog.getLatestDialog());
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog trialOver = ShadowDialog.getLatestDialog();
		assertTrue(texts(trialOver.getWindow().getDecorView()).contains("登陆后可以观看完整视频"));
		// The trial-over dialog leaves the player paused.
		assertTrue(!isPlaying(player));
		((android.widget.SeekBar) player.findViewById(R.id.sk_video)).setProgress(120);
		// The bar was set to 120 just above, and after login the clock reads 02:0x of 10:00, so
		// progress counts seconds.
		trialOver.findViewById(R.id.btn_ddl_login).performClick();
		Activity login = next(player);
		// The login screen covers the player, so its surface is destroyed as the host would do.
		surface(surface, false);
		type(login, R.id.et_login_account, "13800000001");
		type(login, R.id.et_login_psw, "123456");
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(() -> login.isFinishing());
		AppRun.comeBack(player);
		// Back on the player, the surface is created again, which lets playback resume.
		surface(surface, true);
		// Playback goes on from where the bar was moved to.
		waitUntil(() -> isPlaying(player) && ((TextView) player.findViewById(R.id.tv_time)).getText().toString().matches("02:0\\d/10:00"));
	}

	/** The host creates the video's surface when the screen shows and destroys it when covered. */
	private static void surface(SurfaceView surface, boolean created) {
		// Every callback registered on the shadow's fake holder is called with the view's own
		// holder, so every listener the player added sees the event.
		for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			if (created) {
				cb.surfaceCreated(surface.getHolder());
			} else {
				cb.surfaceDestroyed(surface.getHolder());
			}
		}
	}

	/**
	 * The player counts as playing when the button's background shares its constant state with
	 * video_pause, meaning the button currently offers to pause.
	 */
	private static boolean isPlaying(Activity player) {
		return player.findViewById(R.id.ibtn_play_or_pause).getBackground().getConstantState()
				== player.getResources().getDrawable(R.drawable.video_pause).getConstantState();
	}

	@Test
	public void aVideoCollectedAfterTheEmptyListShowsThere() {
		MainActivity main = AppRun.openMain();
		AppRun.tab(main, 3);
		click(main.findViewById(R.id.lv_mine_container), 2);
		Activity coll = next(main);
		// With nothing collected, the collection screen shows a toast instead of rows.
		waitUntil(() -> "您还没有收藏任何视频".equals(toast()));
		Activity detail = firstVideo(main);
		// The collect button toggles: the first press adds the video, so the collection shows one
		// row after returning to it.
		detail.findViewById(R.id.iv_vd_coll).performClick();
		AppRun.comeBack(coll);
		waitUntil(() -> rows(coll.findViewById(R.id.gv_mycoll)) == 1);
		// A second press removes the video, and the list is empty again on return.
		detail.findViewById(R.id.iv_vd_coll).performClick();
		AppRun.comeBack(coll);
		waitUntil(() -> rows(coll.findViewById(R.id.gv_mycoll)) == 0);
	}

	@Test
	public void sharingAVideoHandsItsLinkToTheShareService() {
		MainActivity main = AppRun.openMain();
		Activity detail = firstVideo(main);
		detail.findViewById(R.id.iv_vd_share).performClick();
		waitUntil(() -> "分享成功".equals(toast()));
		OnekeyShare shared = OnekeyShare.lastShared;
		// The share link is VD_SHARE_SEVER_ROOT with the video id 4001 appended directly, with no
		// separator.
		assertEquals(GlabolConst.VD_SHARE_SEVER_ROOT + "4001", shared.url);
		assertEquals("王老师逻辑精讲第1讲", shared.title);
		assertEquals(GlabolConst.IMG_SEVER_ROOT + "/Uploads/video/1.png", shared.imageUrl);
		assertTrue(shared.text.contains("本讲讲解逻辑的重点与难点"));
	}

	@Test
	public void searchFindsEachCategoryAndRefusesAnEmptyKeyword() {
		MainActivity main = AppRun.openMain();
		main.findViewById(R.id.iv_index_search).performClick();
		Activity search = next(main);
		search.findViewById(R.id.ll_serach_video).performClick();
		// With an empty keyword, a category tap is refused with a toast and no search runs.
		waitUntil(() -> "请输入搜索关键字".equals(toast()));
		type(search, R.id.et_serach_content, "张老师");
		search.findViewById(R.id.ll_serach_video).performClick();
		waitUntil(() -> rows(search.findViewById(R.id.gv_search_videos)) == 2);
		// A tab refused for an empty keyword leaves the shown grid in charge of its own pulls.
		type(search, R.id.et_serach_content, "");
		search.findViewById(R.id.ll_serach_case).performClick();
		type(search, R.id.et_serach_content, "张老师");
		View videoGrid = search.findViewById(R.id.ptr_search_videos);
		// Even after the refused case tab, the video grid still holds its two results.
		waitUntil(() -> ((android.view.ViewGroup) search.findViewById(R.id.gv_search_videos)).getChildCount() == 2);
		View loading = videoGrid.findViewById(R.id.pull_to_load_progress);
		// This drag on the video grid starts a load-more, shown by its progress view, which hides
		// again once the load ends.
		AppRun.drag(videoGrid, 400, 0);
		assertEquals(View.VISIBLE, loading.getVisibility());
		waitUntil(() -> loading.getVisibility() != View.VISIBLE);
		type(search, R.id.et_serach_content, "华章");
		search.findViewById(R.id.ll_serach_dp).performClick();
		waitUntil(() -> rows(search.findViewById(R.id.gv_search_dps)) == 1);
		click(search.findViewById(R.id.gv_search_dps), 0);
		// Tapping an institution result opens DepartDetailsActivity.
		assertTrue(next(search) instanceof DepartDetailsActivity);
		type(search, R.id.et_serach_content, "陈");
		search.findViewById(R.id.ll_serach_te).performClick();
		waitUntil(() -> rows(search.findViewById(R.id.gv_search_teachers)) == 1);
		type(search, R.id.et_serach_content, "孙同学");
		search.findViewById(R.id.ll_serach_case).performClick();
		waitUntil(() -> rows(search.findViewById(R.id.gv_search_cases)) == 1);
		click(search.findViewById(R.id.gv_search_cases), 0);
		// A case opened from search asks a guest to log in, just like the case list does.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录"));
	}

	@Test
	public void anExamDownloadsOpensAndStillOpensAfterARestart() {
		MainActivity main = AppRun.openMain();
		Activity exams = menu(main, 3);
		ListView list = (ListView) exams.findViewById(R.id.lv_writexam_all);
		// The exam list shows five exams, and its sliding tabs show their labels.
		waitUntil(() -> rows(list) == 5);
		assertTrue(AppRun.labelsShow(exams.findViewById(R.id.sliding_tabs_writexam)));
		// The adapter builds row 0 directly so its download label can be clicked. Passing that row
		// back as convertView re-binds it, so the updated label can be read.
		View row = list.getAdapter().getView(0, null, list);
		TextView download = (TextView) row.findViewById(R.id.tv_writexam_download_list);
		download.performClick();
		waitUntil(() -> "已下载".equals(((TextView) list.getAdapter().getView(0, row, list).findViewById(R.id.tv_writexam_download_list)).getText().toString()));
		// The download is saved under PDF_PATH, named after exam id 74310 with .pdf.
		File pdf = new File(GlabolConst.PDF_PATH, "74310.pdf");
		assertTrue(pdf.length() > 0);
		click(list, 0);
		// With the file present, tapping the row starts an intent of type application/pdf pointing
		// at the local file.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/pdf", open.getType());
		assertEquals(pdf.getAbsolutePath(), open.getData().getPath());

		// After a process restart the row still opens the same file, so the downloaded state
		// survives.
		AppRun.restartProcess();
		Activity again = menu(AppRun.openMain(), 3);
		ListView reloaded = (ListView) again.findViewById(R.id.lv_writexam_all);
		waitUntil(() -> rows(reloaded) == 5);
		click(reloaded, 0);
		assertEquals(pdf.getAbsolutePath(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getPath());
		String root = GlabolConst.SEVER_ROOT;
		try {
			// With the server root unreachable the list still shows five rows, so they come from a
			// cache. The finally block restores the root for every later test.
			GlabolConst.SEVER_ROOT = AppRun.UNREACHABLE_ROOT;
			Activity offline = menu(AppRun.openMain(), 3);
			waitUntil(() -> rows(offline.findViewById(R.id.lv_writexam_all)) == 5);
		} finally {
			GlabolConst.SEVER_ROOT = root;
		}
	}
}
