/*
 * Covers the account and "mine" tab flows: registration checks, logging out, and editing the
 * profile with a cropped avatar. It also covers changing the password, the self-assessment form,
 * feedback, downloading an update, clearing the cache and handling push messages. The logged-in
 * state is read from the static MBAApplication.user. Requests that reached the server are read
 * back from AppRun.server().received(name), which returns a list of parameter maps. The helpers
 * settings(), answerWithPhoto(), editProfile() and save() hold the multi-step screen actions the
 * tests share. answerWithPhoto() must be called while the photo-source dialog is showing.
 */
package com.miteto.mba.activity;

import static com.miteto.mba.AppRun.click;
import static com.miteto.mba.AppRun.next;
import static com.miteto.mba.AppRun.pick;
import static com.miteto.mba.AppRun.rows;
import static com.miteto.mba.AppRun.shows;
import static com.miteto.mba.AppRun.texts;
import static com.miteto.mba.AppRun.toast;
import static com.miteto.mba.AppRun.type;
import static com.miteto.mba.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.baidu.android.pushservice.PushManager;
import com.miteto.mba.AppRun;
import com.miteto.mba.AppTest;
import com.miteto.mba.HostMediaStore;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.io.CaselistDbManager;
import com.miteto.mba.io.SchoolattDbManager;
import com.miteto.mba.io.SchoollistDbManager;
import com.miteto.mba.io.SysinfoDbManager;
import com.miteto.mba.io.VideosHistoryDbManager;
import com.miteto.mba.model.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalTest extends AppTest {

	/**
	 * Opens the login screen, follows its register link and returns the registration activity that
	 * link starts.
	 */
	private static Activity registerScreen(MainActivity main) {
		Activity login = AppRun.loginScreen(main);
		login.findViewById(R.id.tv_login_regist).performClick();
		return next(login);
	}

	@Test
	public void aNewNumberRegistersAndAChecksOrTheServersRefusalShows() {
		MainActivity main = AppRun.openMain();
		Activity register = registerScreen(main);
		type(register, R.id.et_reg_phonenum, "13912345678");
		type(register, R.id.et_reg_psw, "secret1");
		type(register, R.id.et_reg_pswagain, "secret2");
		// The two passwords differ, so registering is refused with the mismatch toast.
		register.findViewById(R.id.llbtn_register).performClick();
		waitUntil(() -> "两次输入的密码不一致".equals(toast()));
		// This number is already registered on the server (other tests log in with it), so the
		// server refuses it.
		type(register, R.id.et_reg_phonenum, "13800000001");
		type(register, R.id.et_reg_pswagain, "secret1");
		register.findViewById(R.id.llbtn_register).performClick();
		waitUntil(() -> "该手机号已注册".equals(toast()));
		type(register, R.id.et_reg_phonenum, "13912345678");
		// A new number succeeds. The screen finishes, the user is set to that number and the main
		// header switches to its logged-in form.
		register.findViewById(R.id.llbtn_register).performClick();
		waitUntil(() -> register.isFinishing());
		assertEquals("注册成功", toast());
		assertEquals("13912345678", MBAApplication.user.cellphone);
		waitUntil(() -> main.findViewById(R.id.btn_head_editpc_login) != null);
	}

	/**
	 * Item 5 of the list on tab 3 opens the settings screen.
	 */
	private static Activity settings(MainActivity main) {
		AppRun.tab(main, 3);
		click(main.findViewById(R.id.lv_mine_container), 5);
		return next(main);
	}

	@Test
	public void loggingOutAsksThenForgetsTheUserAlsoAfterARestart() {
		MainActivity main = AppRun.openMain();
		AppRun.logIn(main, "13800000001", "123456");
		Activity setting = settings(main);
		// When a user is logged in, this button carries the logout label.
		assertEquals("退出", ((android.widget.TextView) setting.findViewById(R.id.bt_login)).getText().toString());
		setting.findViewById(R.id.bt_login).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("您确定要退出登录吗?"));
		// Confirming clears the user at once; the assertion right after the click relies on this.
		confirm.findViewById(R.id.btn_ddl_ok).performClick();
		assertNull(MBAApplication.user);
		waitUntil(() -> main.findViewById(R.id.tv_headnamepc_unlogin) != null);
		// After the restart the user is still absent, so logging out also cleared the stored user.
		AppRun.restartProcess();
		assertNull(MBAApplication.user);
	}

	/**
	 * Chooses camera or album in the latest dialog and writes an 80x60 PNG to the file the screen
	 * will read. It then delivers that result: null data for the camera, a file Uri for the album.
	 * The screen next asks for a crop. The real CropImage activity is run with that intent, must
	 * end with RESULT_OK, and its result intent is fed back to the screen.
	 */
	private static void answerWithPhoto(Activity screen, int choice) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		ShadowActivity shadow = shadowOf(screen);
		ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
		File file = choice == R.id.rll_ddl_sys_camera ? new File(HostMediaStore.lastScanned) : new File(screen.getCacheDir(), "album.png");
		Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff22aa66);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadow.receiveResult(asked.intent, Activity.RESULT_OK, choice == R.id.rll_ddl_sys_camera ? null : new Intent().setData(Uri.fromFile(file)));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		Activity cropper = Robolectric.buildActivity(com.droid4you.util.cropimage.CropImage.class, crop.intent).setup().get();
		ShadowActivity cropShadow = shadowOf(cropper);
		assertEquals(Activity.RESULT_OK, cropShadow.getResultCode());
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, cropShadow.getResultIntent());
	}

	/** Opens the profile editor and waits for its own reload of the profile, which rewrites the boxes. */
	private static Activity editProfile(MainActivity main) {
		UserModel shown = MBAApplication.user;
		main.findViewById(R.id.btn_head_editpc_login).performClick();
		Activity edit = next(main);
		// The comparison is by reference. The reload replaces MBAApplication.user with a new
		// object, even when the values are the same.
		waitUntil(() -> MBAApplication.user != shown);
		return edit;
	}

	/** Saves and waits for the toast and for the profile that the save reloads. */
	private static void save(Activity edit) {
		UserModel before = MBAApplication.user;
		// Clears earlier toasts so a previous "保存成功" cannot satisfy the wait.
		ShadowToast.reset();
		edit.findViewById(R.id.ll_changed_save).performClick();
		waitUntil(() -> "保存成功".equals(toast()) && MBAApplication.user != before);
	}

	@Test
	public void theProfileIsEditedWithANewAvatarAndALongSignatureStaysWhole() throws Exception {
		Robolectric.setupContentProvider(HostMediaStore.class, "media");
		MainActivity main = AppRun.openMain();
		AppRun.logIn(main, "13800000001", "123456");
		// Waits until the mine tab shows the fetched nickname, so the editor opens on the
		// logged-in profile.
		waitUntil(() -> texts(main.findViewById(R.id.tab_mine)).contains("考研小王"));
		Activity edit = editProfile(main);
		type(edit, R.id.tv_changed_edit_nick, "小王同学");
		type(edit, R.id.tv_changed_edit_sign, "每天进步一点点，今年一定要考上");
		edit.findViewById(R.id.ll_changed_edit_gender).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rll_ddl_gender_female).performClick();
		edit.findViewById(R.id.ll_changed_avatar).performClick();
		// The avatar comes from the camera and passes through the cropper before the screen shows
		// it.
		answerWithPhoto(edit, R.id.rll_ddl_sys_camera);
		AppRun.comeBack(edit);
		save(edit);
		assertEquals("小王同学", MBAApplication.user.nname);

		// The editor is reopened to check that the saved values come back from the server. The
		// second save then reloads them once more for the assertions below.
		edit.finish();
		AppRun.comeBack(main);
		Activity again = editProfile(main);
		assertEquals("小王同学", ((android.widget.TextView) again.findViewById(R.id.tv_changed_edit_nick)).getText().toString());
		save(again);
		assertEquals("女", MBAApplication.user.getGender4Display());
		assertEquals("每天进步一点点，今年一定要考上", MBAApplication.user.sign);
		// The avatar URL must point under the server's user upload path, which shows the cropped
		// image was uploaded.
		assertTrue(MBAApplication.user.avatarUrl.contains("/Uploads/user/img"));
		AppRun.comeBack(main);
		waitUntil(() -> texts(main.findViewById(R.id.tab_mine)).contains("小王同学"));
	}

	@Test
	public void thePasswordDialogChecksThenTheNewPasswordLogsIn() {
		MainActivity main = AppRun.openMain();
		AppRun.logIn(main, "13800000002", "123456");
		waitUntil(() -> main.findViewById(R.id.btn_head_editpc_login) != null);
		main.findViewById(R.id.btn_head_editpc_login).performClick();
		Activity edit = next(main);
		edit.findViewById(R.id.ll_changed_psw).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		((android.widget.TextView) dlg.findViewById(R.id.et_mineeditddl_oldpsw)).setText("123456");
		((android.widget.TextView) dlg.findViewById(R.id.et_mineeditddl_newpsw)).setText("abcdef");
		((android.widget.TextView) dlg.findViewById(R.id.et_mineeditddl_newpswagain)).setText("abcdeg");
		// The two new passwords differ. The toast is recorded as the mismatch message, whatever
		// its text.
		dlg.findViewById(R.id.ll_changed_psw_save).performClick();
		waitUntil(() -> toast() != null);
		String mismatch = toast();
		((android.widget.TextView) dlg.findViewById(R.id.et_mineeditddl_oldpsw)).setText("654321");
		((android.widget.TextView) dlg.findViewById(R.id.et_mineeditddl_newpswagain)).setText("abcdef");
		dlg.findViewById(R.id.ll_changed_psw_save).performClick();
		waitUntil(() -> "原密码错误".equals(toast()));
		assertTrue(!mismatch.equals(toast()));
		((android.widget.TextView) dlg.findViewById(R.id.et_mineeditddl_oldpsw)).setText("123456");
		dlg.findViewById(R.id.ll_changed_psw_save).performClick();
		waitUntil(() -> "修改成功".equals(toast()));
		// Logs in directly through the protocol with the new password. take() waits until a
		// listener calls put(). Success puts the user id, so the expected "902" means the new
		// password was accepted; an error puts its message, which fails the equality.
		final AppTest.Answer<String> answer = new AppTest.Answer<String>();
		com.miteto.mba.protocol.LoginProtocol.lg(RuntimeEnvironment.getApplication(), "13800000002", "abcdef", "", "", 1, "",
				new com.miteto.mba.protocol.LoginProtocol.LoginListListner() {
					public void onFinish(com.miteto.mba.model.UserModel user) { answer.put(user.id); }
					public void onError(int code, String msg) { answer.put(msg); }
				});
		try {
			assertEquals("902", answer.take());
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void theSelfAssessmentFormReachesTheServer() {
		MainActivity main = AppRun.openMain();
		AppRun.tab(main, 3);
		// Item 3 of the mine list opens the self-assessment form.
		click(main.findViewById(R.id.lv_mine_container), 3);
		Activity test = next(main);
		test.findViewById(R.id.llbtn_testnow).performClick();
		// With nothing filled in, the first check to fail is the graduation date.
		waitUntil(() -> "请选择毕业时间".equals(toast()));
		test.findViewById(R.id.ll_mytest_biye).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Each row opens a list dialog, and position 1 picks its second entry.
		for (int row : new int[] { R.id.ll_mytest_major, R.id.ll_mytest_education, R.id.ll_mytest_ctype, R.id.ll_mytest_dowhat,
				R.id.ll_mytest_howbig, R.id.ll_mytest_pos, R.id.ll_mytest_permuchyear }) {
			test.findViewById(row).performClick();
			pick(R.id.lv_ddl_data, 1);
		}
		type(test, R.id.et_mytest_xiashucount, "5");
		type(test, R.id.et_mytest_uname, "王小明");
		// Every other field is filled, so the remaining refusal is the missing phone number.
		test.findViewById(R.id.llbtn_testnow).performClick();
		waitUntil(() -> "请填写您的电话号码".equals(toast()));
		type(test, R.id.et_mytest_phone, "13800000009");
		test.findViewById(R.id.llbtn_testnow).performClick();
		waitUntil(() -> "提交成功".equals(toast()));
		// The first recorded submitPersonalInfo request must carry the typed name and count under
		// these keys.
		Map<String, String> sent = AppRun.server().received("submitPersonalInfo").get(0);
		assertEquals("王小明", sent.get("username"));
		assertEquals("5", sent.get("xiashurenshu"));
	}

	@Test
	public void feedbackReachesTheServerAndAnEmptyOneIsRefused() {
		MainActivity main = AppRun.openMain();
		Activity setting = settings(main);
		setting.findViewById(R.id.tv_feedback).performClick();
		Activity feedback = next(setting);
		feedback.findViewById(R.id.bt_submit).performClick();
		// An empty feedback is refused with a toast before anything is sent.
		waitUntil(() -> "亲,请填写意见内容".equals(toast()));
		type(feedback, R.id.conEt, "希望增加更多真题");
		feedback.findViewById(R.id.bt_submit).performClick();
		waitUntil(() -> "提交成功，感谢您的反馈".equals(toast()));
		assertEquals("希望增加更多真题", AppRun.server().received("feedback").get(0).get("content"));
	}

	@Test
	public void aNewerVersionIsDownloadedAndItsInstallStarted() throws Exception {
		// Marks external storage as mounted so the download targets it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = AppRun.openMain();
		Activity setting = settings(main);
		// Storage that refuses the file ends the download with a message.
		File blocker = new File(Environment.getExternalStorageDirectory(), "mba");
		// An empty regular file is created at that path. It is deleted after the failure so the
		// second attempt can write.
		blocker.getParentFile().mkdirs();
		new FileOutputStream(blocker).close();
		setting.findViewById(R.id.tv_update).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("新版本"));
		// The right-hand button of the new-version dialog starts the download, and the dialog that
		// follows is its progress dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
		Dialog failed = ShadowDialog.getLatestDialog();
		// The failure must both show its toast and close the progress dialog.
		waitUntil(() -> "下载失败".equals(toast()) && !failed.isShowing());
		blocker.delete();

		setting.findViewById(R.id.tv_update).performClick();
		// Waits for a new version dialog, distinct from the failed progress dialog, before
		// accepting again.
		waitUntil(() -> ShadowDialog.getLatestDialog() != failed && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("新版本"));
		ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitUntil(() -> progress.findViewById(R.id.update_progress) != null);
		Intent install = null;
		// Polls for up to 15000 ms of wall time. Each pass calls waitUntil with a condition that
		// is already true, then checks whether an activity has started.
		long end = System.currentTimeMillis() + 15000;
		while (install == null && System.currentTimeMillis() < end) {
			waitUntil(() -> true);
			install = shadowOf(setting).getNextStartedActivity();
		}
		// The download ends by opening the file as an APK. The file must be non-empty and the
		// progress bar must have reached 100.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
		assertEquals(100, ((android.widget.ProgressBar) progress.findViewById(R.id.update_progress)).getProgress());
	}

	@Test
	public void clearingTheCacheKeepsTheUserCollectionHistoryAndFollowedSchools() {
		MainActivity main = AppRun.openMain();
		AppRun.logIn(main, "13800000001", "123456");
		// Menu entry 0 opens the school list, which must fill its 6 cells so their cache is
		// written.
		Activity schools = AppRun.menu(main, 0);
		waitUntil(() -> rows(schools.findViewById(R.id.grid_schools)) == 6);
		SchoolattDbManager.getInstance().addAsyn("101");
		// Opening the first new video records one history entry.
		click(main.findViewById(R.id.grid_newvideo), 0);
		next(main);
		waitUntil(() -> VideosHistoryDbManager.getInstance().getCache(true, -1, 16).size() == 1);
		// Waits until the school list cache and the followed school are stored, so the later
		// assertions show what clearing removed.
		waitUntil(() -> SchoollistDbManager.getInstance().getCache().size() == 6 && SchoolattDbManager.getInstance().isAdd("101"));
		Activity setting = settings(main);
		setting.findViewById(R.id.tv_clearcache).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ddl_ok).performClick();
		waitUntil(() -> "清除成功".equals(toast()));
		// Clearing empties the school list cache. The view history, the followed school and the
		// stored user, id "901" for this number, all remain.
		assertEquals(0, SchoollistDbManager.getInstance().getCache().size());
		assertEquals(1, VideosHistoryDbManager.getInstance().getCache(true, -1, 16).size());
		assertTrue(SchoolattDbManager.getInstance().isAdd("101"));
		assertEquals("901", com.miteto.mba.io.UserDbDbManager.getInstance().getCache().id);
	}

	@Test
	public void aPushIsStoredNotifiedOpensItsScreenAndShowsInTheInbox() throws Exception {
		MainActivity main = AppRun.openMain();
		Context app = RuntimeEnvironment.getApplication();
		// Two push messages arrive with types 1 and 7 and ids 102 and 303.
		app.sendBroadcast(new Intent(PushManager.ACTION_MESSAGE).setPackage(app.getPackageName()).putExtra(PushManager.EXTRA_MESSAGE,
				"{\"data_content\":\"102\",\"data_type\":\"1\",\"title\":\"院校推荐\",\"contenttext\":\"北大光华MBA招生\"}"));
		app.sendBroadcast(new Intent(PushManager.ACTION_MESSAGE).setPackage(app.getPackageName()).putExtra(PushManager.EXTRA_MESSAGE,
				"{\"data_content\":\"303\",\"data_type\":\"7\",\"title\":\"名师\",\"contenttext\":\"张老师的英语课\"}"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each message is both notified and stored in the system-message table.
		waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 2);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(2, SysinfoDbManager.getInstance().getCache().size());

		AppRun.comeBack(main);
		// Unread pushes switch the home mail icon to its has-news drawable.
		waitUntil(() -> shows(main.findViewById(R.id.iv_index_mails), R.drawable.index_mail_hasnews));
		for (Notification n : shown) {
			// Only the notification whose saved intent carries id "102" is sent; type 1 opens the
			// school details screen.
			if ("102".equals(shadowOf(n.contentIntent).getSavedIntents()[0].getStringExtra("id"))) {
				n.contentIntent.send();
			}
		}
		Activity opened = next(main);
		assertTrue(opened instanceof SchoolDetailsActivity);
		waitUntil(() -> texts(opened.getWindow().getDecorView()).contains("北京大学光华管理学院"));
		opened.finish();
		// Finishing the details screen leads back to MainActivity.
		assertTrue(next(opened) instanceof MainActivity);

		AppRun.tab(main, 3);
		ListView mine = (ListView) main.findViewById(R.id.lv_mine_container);
		// Item 4 of the mine list shows its news icon. The inbox it opens lists one row, the
		// teacher message, and tapping that row opens TeacherDetailsActivity.
		waitUntil(() -> shows(mine.getAdapter().getView(4, null, mine).findViewById(R.id.iv_in_minemenu), R.drawable.mine_learn_infosnews));
		click(mine, 4);
		Activity inbox = next(main);
		waitUntil(() -> rows(inbox.findViewById(R.id.lv_sysinfo)) == 1);
		assertTrue(texts(inbox.findViewById(R.id.lv_sysinfo)).contains("张老师的英语课"));
		click(inbox.findViewById(R.id.lv_sysinfo), 0);
		assertTrue(next(inbox) instanceof TeacherDetailsActivity);

		app.sendBroadcast(new Intent(PushManager.ACTION_MESSAGE).setPackage(app.getPackageName()).putExtra(PushManager.EXTRA_MESSAGE,
				"{\"data_content\":\"101\",\"data_type\":\"1\",\"title\":\"院校推荐\",\"contenttext\":\"清华经管MBA招生\"}"));
		// A third message makes three notifications. Their id extras are all distinct, so a later
		// notification did not overwrite an earlier one's intent.
		waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 3);
		java.util.Set<String> ids = new java.util.HashSet<String>();
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			ids.add(shadowOf(n.contentIntent).getSavedIntents()[0].getStringExtra("id"));
		}
		assertEquals(3, ids.size());
		// Notification clicks with data types "x" and "9" must start no activity.
		for (String type : new String[] { "x", "9" }) {
			app.sendBroadcast(new Intent(PushManager.ACTION_NOTIFICATION_CLICK).setPackage(app.getPackageName())
					.putExtra(PushManager.EXTRA_CUSTOM_CONTENT, "{\"data_content\":\"101\",\"data_type\":\"" + type + "\"}"));
		}
		waitUntil(() -> true);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
