/*
 * Checks what happens at start-up and on the screens that need no account. The first launch shows
 * the guide and a later launch goes straight to main. Tests cover a login surviving a process
 * restart, empty fields and a wrong password being refused, and the third-party login button
 * signing a user in. The home tab must show its content, and the news tab must show its banner and
 * load a second page. AppRun.restartProcess() is used to prove what was persisted rather than only
 * held in memory.
 */
package com.miteto.mba.activity;

import static com.miteto.mba.AppRun.next;
import static com.miteto.mba.AppRun.texts;
import static com.miteto.mba.AppRun.toast;
import static com.miteto.mba.AppRun.type;
import static com.miteto.mba.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.miteto.mba.AppRun;
import com.miteto.mba.AppTest;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.io.SpManager;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void theFirstLaunchShowsTheGuideAndTheNextGoesStraightToMain() {
		Activity guide = AppRun.startApp();
		assertTrue(guide instanceof GuideActivity);
		((ViewPager) guide.findViewById(R.id.viewpager_guide)).setCurrentItem(2);
		waitUntil(() -> guide.findViewById(R.id.iv_idguide3) != null);
		guide.findViewById(R.id.iv_idguide3).performClick();
		assertTrue(next(guide) instanceof MainActivity);
		// Waits for the first-use flag to be cleared in storage before restarting; otherwise the
		// next start would show the guide again.
		waitUntil(() -> !SpManager.getInstance().isFirsUse());
		AppRun.restartProcess();
		assertTrue(AppRun.startApp() instanceof MainActivity);
	}

	@Test
	public void aRegisteredUserLogsInAndStaysLoggedInAfterARestart() {
		MainActivity main = AppRun.openMain();
		AppRun.logIn(main, "13800000001", "123456");
		assertEquals("登录成功", toast());
		waitUntil(() -> texts(main.findViewById(R.id.tab_mine)).contains("考研小王"));
		assertTrue(texts(main.findViewById(R.id.tab_mine)).contains("今年一定要考上"));
		AppRun.restartProcess();
		// After the restart the stored user id "901" is loaded back before any screen opens.
		assertEquals("901", MBAApplication.user.id);
		MainActivity again = AppRun.openMain();
		AppRun.tab(again, 3);
		assertTrue(texts(again.findViewById(R.id.tab_mine)).contains("考研小王"));
	}

	@Test
	public void aWrongPasswordOrAnEmptyFieldIsRefused() {
		MainActivity main = AppRun.openMain();
		Activity login = AppRun.loginScreen(main);
		// Checks are applied in order: empty account, then empty password, then the server's
		// refusal. The screen stays open and no user is set.
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(() -> "请输入账号".equals(toast()));
		type(login, R.id.et_login_account, "13800000001");
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(() -> "请输入密码".equals(toast()));
		type(login, R.id.et_login_psw, "bad-password");
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(() -> "用户名或密码错误".equals(toast()));
		assertFalse(login.isFinishing());
		assertNull(MBAApplication.user);
	}

	@Test
	public void aQqSignInLogsInThePlatformsAccount() {
		MainActivity main = AppRun.openMain();
		Activity login = AppRun.loginScreen(main);
		login.findViewById(R.id.iv_qq_login).performClick();
		// The login screen closes on its own, with the user's platform recorded as "QQ".
		waitUntil(() -> login.isFinishing());
		assertEquals("QQ", MBAApplication.user.loginplatform);
		waitUntil(() -> texts(main.findViewById(R.id.tab_mine)).contains("QQ用户"));
	}

	@Test
	public void theHomeTabShowsBannerMenuVideosAndNews() {
		MainActivity main = AppRun.openMain();
		View home = main.findViewById(R.id.tab_index);
		// Waits for the news list on the home tab before reading the menu, video and news texts
		// together.
		waitUntil(() -> texts(home).contains("MBA资讯第1期"));
		String shown = texts(home);
		for (String s : new String[] { "院校", "材料", "面试", "真题", "视频", "案例", "院系", "名师", "王老师逻辑精讲第1讲", "讲师:王老师" }) {
			assertTrue(s, shown.contains(s));
		}
		ViewPager banner = (ViewPager) home.findViewById(R.id.marquee_image_viewpager);
		waitUntil(() -> banner.getAdapter().getCount() == 3);
	}

	@Test
	public void theNewsTabShowsItsBannerAndLoadsTheNextPageOnPullingUp() {
		MainActivity main = AppRun.openMain();
		AppRun.tab(main, 1);
		View news = main.findViewById(R.id.tab_news);
		ListView list = (ListView) news.findViewById(R.id.lv_news);
		// The adapter count is one header row plus 16 items, so after paging it is 1 + 20 and
		// position 20 holds the 20th item.
		waitUntil(() -> list.getAdapter().getCount() == 1 + 16);
		ViewPager banner = (ViewPager) news.findViewById(R.id.marquee_image_viewpager);
		waitUntil(() -> banner.getAdapter().getCount() == 2);
		list.setSelection(16);
		waitUntil(() -> list.getLastVisiblePosition() == 16);
		View ptr = news.findViewById(R.id.ptr_news);
		AppRun.drag(ptr, 400, 0);
		waitUntil(() -> list.getAdapter().getCount() == 1 + 20);
		assertEquals("MBA资讯第20期", ((com.miteto.mba.model.NewsModel) list.getItemAtPosition(20)).title);
	}
}
