/*
 * Browsing tests on the seeded replacement server. Each test opens the main screen through
 * AppRun.openMain and follows the screens it starts with next. It polls with waitUntil because the
 * app's server answers arrive on worker threads. Row counts and texts are those the seeded data is
 * expected to give, and the server records what the app sends, so a test can check the request
 * itself.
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.baidu.android.pushservice.PushManager;
import com.miteto.mba.AppRun;
import com.miteto.mba.AppTest;
import com.miteto.mba.R;
import com.miteto.mba.common.GlabolConst;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class BrowseTest extends AppTest {

	@Test
	public void moreNewsListsTheNewsAndAnItemShowsItsHtml() {
		MainActivity main = AppRun.openMain();
		main.findViewById(R.id.iv_in_morenews).performClick();
		Activity list = next(main);
		// The list fills only after the answer, so its rows are polled rather than read once.
		waitUntil(() -> rows(list.findViewById(R.id.lv_news_ac)) == 16);
		click(list.findViewById(R.id.lv_news_ac), 1);
		Activity detail = next(list);
		WebView web = (WebView) detail.findViewById(R.id.contentWv);
		// Row 1 must open the second issue, whose body is handed to the web view as HTML data.
		waitUntil(() -> String.valueOf(shadowOf(web).getLastLoadDataWithBaseURL().data).contains("MBA资讯第2期的正文"));
		// Images in the body must point under IMG_SEVER_ROOT.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<img src=\"" + GlabolConst.IMG_SEVER_ROOT + "/Uploads/news/602_1.png\">"));
	}

	@Test
	public void materialsAndInterviewGuidesHaveATabPerGroup() {
		MainActivity main = AppRun.openMain();
		// Menu items 1 and 2 open tabbed screens; each title is the first entry expected on that
		// page.
		checkTabs(menu(main, 1), R.id.sliding_tabs_stuff, R.id.stuff_pager, "简历指导1", "申请书指导1", "推荐信指导1");
		checkTabs(menu(main, 2), R.id.sliding_tabs_interval, R.id.interval_pager, "压力面试指导1", "验证性面试指导1", "群体面试指导1");
	}

	private static void checkTabs(Activity screen, int stripId, int pagerId, String... firstTitles) {
		ViewPager pager = (ViewPager) screen.findViewById(pagerId);
		for (int i = 0; i < firstTitles.length; i++) {
			pager.setCurrentItem(i);
			final String title = firstTitles[i];
			// Each page loads its own list, so its text is polled before the strip is checked.
			waitUntil(() -> texts(pager).contains(title));
			// At each selection, every tab label must differ in colour from the strip's
			// background.
			assertTrue(AppRun.labelsShow(screen.findViewById(stripId)));
		}
	}

	@Test
	public void aSchoolShowsItsTextTimetableAndVideos() {
		MainActivity main = AppRun.openMain();
		Activity schools = menu(main, 0);
		waitUntil(() -> rows(schools.findViewById(R.id.grid_schools)) == 6);
		click(schools.findViewById(R.id.grid_schools), 0);
		Activity school = next(schools);
		waitUntil(() -> texts(school.getWindow().getDecorView()).contains("清华大学经济管理学院的MBA项目介绍"));
		school.findViewById(R.id.iv_scdt_timetb).performClick();
		// next also fails if the started screen is not declared in the manifest.
		assertTrue(next(school) instanceof BigImageActivity);
		((ViewPager) school.findViewById(R.id.scdt_pager)).setCurrentItem(2);
		waitUntil(() -> rows(school.findViewById(R.id.gv_scdt_video)) == 2);
		click(school.findViewById(R.id.gv_scdt_video), 0);
		assertTrue(next(school) instanceof VideoDetailsActivity);
	}

	@Test
	public void followingASchoolSetsItsPushTagAndIsKept() {
		MainActivity main = AppRun.openMain();
		Activity schools = menu(main, 0);
		waitUntil(() -> rows(schools.findViewById(R.id.grid_schools)) == 6);
		click(schools.findViewById(R.id.grid_schools), 1);
		Activity school = next(schools);
		((CheckBox) school.findViewById(R.id.cb_scdt_att)).setChecked(true);
		assertTrue(PushManager.getTags().contains("102"));
		// Opening the same school again must bring the box up checked, so the follow outlived the
		// first screen.
		click(schools.findViewById(R.id.grid_schools), 1);
		Activity again = next(schools);
		waitUntil(() -> ((CheckBox) again.findViewById(R.id.cb_scdt_att)).isChecked());
		((CheckBox) again.findViewById(R.id.cb_scdt_att)).setChecked(false);
		// Unchecking must drop the tag again.
		assertTrue(!PushManager.getTags().contains("102"));
	}

	@Test
	public void anInstitutionShowsItsTextTeachersAndVideosAndItsSearch() {
		MainActivity main = AppRun.openMain();
		Activity departs = menu(main, 6);
		waitUntil(() -> rows(departs.findViewById(R.id.grid_departs)) == 3);
		departs.findViewById(R.id.iv_dp_search).performClick();
		// The search icon must open SearchActivity.
		assertTrue(next(departs) instanceof SearchActivity);
		click(departs.findViewById(R.id.grid_departs), 0);
		Activity depart = next(departs);
		waitUntil(() -> texts(depart.getWindow().getDecorView()).contains("启航MBA辅导创办多年"));
		ViewPager pager = (ViewPager) depart.findViewById(R.id.dpdt_pager);
		// Page 1 holds the teachers and page 2 the videos.
		pager.setCurrentItem(1);
		waitUntil(() -> rows(depart.findViewById(R.id.gv_dpdt_teacher)) == 2);
		click(depart.findViewById(R.id.gv_dpdt_teacher), 1);
		assertTrue(next(depart) instanceof TeacherDetailsActivity);
		pager.setCurrentItem(2);
		waitUntil(() -> rows(depart.findViewById(R.id.gv_dpdt_video)) == 6);
	}

	@Test
	public void signingUpReachesTheServerAndBadFieldsAreRefused() {
		MainActivity main = AppRun.openMain();
		Activity departs = menu(main, 6);
		waitUntil(() -> rows(departs.findViewById(R.id.grid_departs)) == 3);
		click(departs.findViewById(R.id.grid_departs), 2);
		Activity depart = next(departs);
		depart.findViewById(R.id.ll_dpdtiwantreport).performClick();
		Activity report = next(depart);
		// An empty form is refused, and the first complaint is about the missing education level.
		report.findViewById(R.id.llbtn_reportnow).performClick();
		waitUntil(() -> "请选择学历".equals(toast()));
		report.findViewById(R.id.ll_rpxueli).performClick();
		// Row 1 of the education picker is expected to be sent as xueli "2".
		AppRun.pick(R.id.lv_ddl_data, 1);
		report.findViewById(R.id.ll_rpgender).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rll_ddl_gender_female).performClick();
		type(report, R.id.et_myname, "周同学");
		type(report, R.id.et_rpemail, "zhou@example.com");
		// Seven digits fail the phone format check; the eleven-digit number typed later passes.
		type(report, R.id.et_rpcellphone, "1380000");
		report.findViewById(R.id.llbtn_reportnow).performClick();
		waitUntil(() -> "手机号码格式不正确".equals(toast()));
		type(report, R.id.et_rpcellphone, "13812345678");
		report.findViewById(R.id.llbtn_reportnow).performClick();
		waitUntil(() -> "报名成功".equals(toast()));
		// The requests the server received for submitJoinInInfo; the last one is taken as this
		// sign-up.
		List<Map<String, String>> sent = AppRun.server().received("submitJoinInInfo");
		Map<String, String> last = sent.get(sent.size() - 1);
		// The third institution is expected to be sent as orgid 203.
		assertEquals("203", last.get("orgid"));
		assertEquals("2", last.get("xueli"));
		assertEquals("13812345678", last.get("phone"));
	}

	@Test
	public void aTeacherShowsItsTextAndVideos() {
		MainActivity main = AppRun.openMain();
		Activity teachers = menu(main, 7);
		waitUntil(() -> rows(teachers.findViewById(R.id.gv_teachers)) == 5);
		click(teachers.findViewById(R.id.gv_teachers), 2);
		Activity teacher = next(teachers);
		waitUntil(() -> texts(teacher.getWindow().getDecorView()).contains("张老师主讲MBA联考英语"));
		((ViewPager) teacher.findViewById(R.id.teadt_pager)).setCurrentItem(1);
		waitUntil(() -> rows(teacher.findViewById(R.id.gv_teadt_video)) == 2);
	}

	@Test
	public void offlineALoadedListShowsItsCacheAndANewOneItsErrorPanel() {
		MainActivity main = AppRun.openMain();
		Activity schools = menu(main, 0);
		waitUntil(() -> rows(schools.findViewById(R.id.grid_schools)) == 6);
		// SEVER_ROOT is static and shared by every test, so it is restored in finally, even when a
		// wait times out.
		String root = GlabolConst.SEVER_ROOT;
		try {
			GlabolConst.SEVER_ROOT = AppRun.UNREACHABLE_ROOT;
			// The schools list was loaded once while online, so a new screen must fill from its
			// cache.
			Activity cached = menu(main, 0);
			waitUntil(() -> rows(cached.findViewById(R.id.grid_schools)) == 6);
			// The teachers list was never loaded, so it must show its error panel instead.
			Activity teachers = menu(main, 7);
			View error = teachers.findViewById(R.id.rll_error);
			waitUntil(() -> error.getVisibility() == View.VISIBLE);
			GlabolConst.SEVER_ROOT = root;
			// With the server reachable again, a tap on the panel must reload the list and hide
			// the panel.
			error.performClick();
			waitUntil(() -> rows(teachers.findViewById(R.id.gv_teachers)) == 5 && error.getVisibility() == View.GONE);
		} finally {
			GlabolConst.SEVER_ROOT = root;
		}
	}
}
