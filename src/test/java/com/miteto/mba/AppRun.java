package com.miteto.mba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.miteto.mba.activity.GuideActivity;
import com.miteto.mba.activity.LoadingActivity;
import com.miteto.mba.activity.MainActivity;
import com.miteto.mba.server.MbaServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs the app as Android does, against the replacement server on -Dmba.port. */
public final class AppRun {
	private static final String RUNNING = "mba.server.running";
	private static MbaServer server;
	/** A server root where nothing answers, for runs without the network. */
	public static final String UNREACHABLE_ROOT = "http://127.0.0.1:1/byh_phone/index.php?s=/Home/Mobile/";
	private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> CONTROLLERS = new java.util.HashMap<>();

	private AppRun() {
	}

	/**
	 * A new replacement server with only its seeded data, as at the start of a test. Test classes
	 * of other sandboxes have their own copy of this class, so the running server is found through
	 * the JVM's properties.
	 */
	public static synchronized void freshServer() {
		Object running = System.getProperties().get(RUNNING);
		if (running != null) {
			try {
				((AutoCloseable) running).close();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		try {
			server = new MbaServer(Integer.getInteger("mba.port"), new File("stubs/server/data"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		final MbaServer started = server;
		System.getProperties().put(RUNNING, (AutoCloseable) () -> started.stop());
	}

	/** The replacement server of this test. */
	public static MbaServer server() {
		return server;
	}

	/**
	 * Forgets the singletons that hold the last run's database and preferences, as a new process
	 * would.
	 */
	public static void resetSingletons(Class<?>... except) {
		java.util.List<String> kept = new java.util.ArrayList<String>();
		for (Class<?> c : except) {
			kept.add(c.getSimpleName() + ".class");
		}
		for (String name : new File("target/classes/com/miteto/mba/io").list()) {
			if (name.endsWith(".class") && !name.contains("$") && !kept.contains(name)) {
				try {
					java.lang.reflect.Field f = Class.forName("com.miteto.mba.io." + name.replace(".class", ""))
							.getDeclaredField("instance");
					f.setAccessible(true);
					f.set(null, null);
				} catch (NoSuchFieldException e) {
					// not a singleton
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}
		MBAApplication.pm = null;
		com.miteto.mba.common.GlabolConst.AD_PADDING = 4;
	}

	/** Starts the application again on the same data, as after the process was killed. */
	public static void restartProcess() {
		CONTROLLERS.clear();
		((MBAApplication) org.robolectric.RuntimeEnvironment.getApplication()).onCreate();
	}

	/** The launcher screen, then every screen it starts until the main screen. */
	public static Activity startApp() {
		Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		return next(activity);
	}

	/** From the launcher to the main screen, through the guide on a first launch. */
	public static MainActivity openMain() {
		Activity screen = startApp();
		if (screen instanceof GuideActivity) {
			((ViewPager) screen.findViewById(R.id.viewpager_guide)).setCurrentItem(2);
			shadowOf(Looper.getMainLooper()).idle();
			screen.findViewById(R.id.iv_idguide3).performClick();
			screen = next(screen);
		}
		return (MainActivity) screen;
	}

	/** The user comes back to a screen that another one covered. */
	public static void comeBack(Activity a) {
		CONTROLLERS.get(a).pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The system rebuilds the screen from its saved state, as after a rotation. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T recreate(T a) {
		org.robolectric.android.controller.ActivityController<?> c = CONTROLLERS.remove(a);
		c.recreate();
		CONTROLLERS.put(c.get(), c);
		return (T) c.get();
	}

	/** A pull to refresh while the server cannot be reached, until the list has given up. */
	public static void failedRefresh(com.miteto.mba.view.PullToRefreshView ptr) {
		String root = com.miteto.mba.common.GlabolConst.SEVER_ROOT;
		try {
			com.miteto.mba.common.GlabolConst.SEVER_ROOT = UNREACHABLE_ROOT;
			ptr.headerRefreshing();
			View spinning = ptr.findViewById(R.id.pull_to_refresh_progress);
			waitUntil(() -> spinning.getVisibility() != View.VISIBLE);
		} finally {
			com.miteto.mba.common.GlabolConst.SEVER_ROOT = root;
		}
	}

	/** A finger drags on v from fromY to toY. */
	public static void drag(View v, int fromY, int toY) {
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, 50, toY, 0));
	}

	/** Taps tab i of the main screen's bottom bar. */
	public static void tab(MainActivity main, int i) {
		((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(i).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Whether the image view shows the drawable res. */
	public static boolean shows(View imageView, int res) {
		android.graphics.drawable.Drawable d = ((android.widget.ImageView) imageView).getDrawable();
		return d != null && d.getConstantState() == imageView.getResources().getDrawable(res).getConstantState();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The login screen, opened from the personal tab as a guest. */
	public static Activity loginScreen(MainActivity main) {
		tab(main, 3);
		main.findViewById(R.id.tv_headnamepc_unlogin).performClick();
		return next(main);
	}

	/** Logs in through the personal tab and the login screen. */
	public static void logIn(MainActivity main, String phone, String psw) {
		final Activity login = loginScreen(main);
		type(login, R.id.et_login_account, phone);
		type(login, R.id.et_login_psw, psw);
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(() -> login.isFinishing());
	}

	/** Taps item pos of the home tab's menu and returns the screen it opens. */
	public static <T extends Activity> T menu(MainActivity main, int pos) {
		click(main.findViewById(R.id.grid_typemenu), pos);
		return next(main);
	}

	/** Taps row pos of a list or grid. */
	public static void click(View adapterView, int pos) {
		android.widget.AdapterView<?> v = (android.widget.AdapterView<?>) adapterView;
		v.performItemClick(null, pos, v.getItemIdAtPosition(pos));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The number of rows of a list or grid, once the server has answered. */
	public static int rows(View adapterView) {
		shadowOf(Looper.getMainLooper()).idle();
		android.widget.Adapter a = ((android.widget.AdapterView<?>) adapterView).getAdapter();
		return a == null ? 0 : a.getCount();
	}

	/** Taps row pos of the list in the dialog shown last (the app's pickers). */
	public static void pick(int listId, int pos) {
		click(ShadowDialog.getLatestDialog().findViewById(listId), pos);
	}

	/** The activity that from started last, created and resumed. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(from.getApplication()).getNextStartedActivity();
		}
		if (intent == null) {
			throw new AssertionError("no activity started from " + from);
		}
		if (from.getPackageManager().resolveActivity(intent, 0) == null) {
			throw new AssertionError("not declared in the manifest: " + intent);
		}
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
			CONTROLLERS.put(c.get(), c);
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds (the server answers on other threads). */
	public static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				Thread.sleep(20);
				ShadowLooper.idleMainLooper(Duration.ofMillis(20).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Every shown text of the view tree, one line each. */
	/** Whether each label on a tab strip has another colour than the strip behind it. */
	public static boolean labelsShow(View strip) {
		return labelsShow(strip, ((android.graphics.drawable.ColorDrawable) strip.getBackground()).getColor());
	}

	private static boolean labelsShow(View v, int behind) {
		if (v instanceof TextView) {
			return ((TextView) v).getCurrentTextColor() != behind;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (!labelsShow(((ViewGroup) v).getChildAt(i), behind)) {
				return false;
			}
		}
		return true;
	}

	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Draws the activity's window at the display's size into a PNG. */
	public static void screenshot(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		int h = activity.getResources().getDisplayMetrics().heightPixels;
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
