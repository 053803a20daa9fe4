package com.miteto.mba;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.miteto.mba.activity.GuideActivity;
import com.miteto.mba.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as Android does and follows it to the main screen, printing each screen's texts
 * and drawing it to target/screens/. Not part of the test run; the README says how to start it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = MBAApplication.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity screen = AppRun.startApp();
		show(screen);
		if (screen instanceof GuideActivity) {
			((ViewPager) screen.findViewById(R.id.viewpager_guide)).setCurrentItem(2);
			AppRun.waitUntil(() -> true);
			show(screen);
			screen.findViewById(R.id.iv_idguide3).performClick();
			screen = AppRun.next(screen);
		}
		final Activity main = screen;
		AppRun.waitUntil(() -> !(main instanceof MainActivity) || AppRun.texts(main.getWindow().getDecorView()).contains("MBA资讯"));
		show(main);
	}

	private static void show(Activity screen) throws Exception {
		System.out.println("== " + screen.getClass().getSimpleName());
		System.out.println(AppRun.texts(screen.getWindow().getDecorView()));
		AppRun.screenshot(screen, new File("target/screens/" + screen.getClass().getSimpleName() + ".png"));
	}
}
