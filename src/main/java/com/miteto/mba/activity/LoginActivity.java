/*
 * Logs in either with an account and password or through QQ or Weibo. For QQ and Weibo, ShareSDK
 * signs the user in to the platform first, and the returned identity is then passed to the same
 * protocol call with type 2. Both paths report to loginListener. On success it shows a toast,
 * reloads the current user from the local cache, broadcasts a login-status change and closes the
 * screen.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.io.UserDbDbManager;
import com.miteto.mba.model.UserModel;
import com.miteto.mba.protocol.LoginProtocol;
import com.miteto.mba.util.SystemUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

/**
 * @ClassName: LoginActivity
 * @Description:登录, 手机号或QQ/微博
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both fields are bound in onCreate and read only by login().
	 */
	private EditText etAccount = null;
	private EditText etPsw = null;

	public static void lauchSelf(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setBackBtn(R.id.iv_login_back);
		etAccount = (EditText) findViewById(R.id.et_login_account);
		etPsw = (EditText) findViewById(R.id.et_login_psw);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_login_regist).setOnClickListener(this);
		findViewById(R.id.iv_qq_login).setOnClickListener(this);
		findViewById(R.id.iv_weibo_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.tv_login_regist:
			// Register's back button opens this screen again.
			RegisterActivity.lauchSelf(this);
			finish();
			break;
		case R.id.iv_qq_login:
			loginBy(QQ.NAME);
			break;
		case R.id.iv_weibo_login:
			loginBy(SinaWeibo.NAME);
			break;
		}
	}

	private void login() {
		// Both inputs are trimmed, so an entry made only of spaces counts as empty; the account is
		// checked first, so at most one toast shows.
		String uname = etAccount.getText().toString().trim();
		String psw = etPsw.getText().toString().trim();
		if (TextUtils.isEmpty(uname)) {
			showToast(R.string.emptyuname);
		} else if (TextUtils.isEmpty(psw)) {
			showToast(R.string.emptypsw);
		} else {
			// type 1 with no platform: a phone account.
			LoginProtocol.lg(getApplicationContext(), uname, psw, "", "", 1, "", loginListener);
		}
	}

	/** Signs in with the platform, then logs in as that platform's user. */
	private void loginBy(String platformName) {
		// The listener is set on the platform before showUser, so the sign-in result comes back
		// through it.
		Platform platform = ShareSDK.getPlatform(this, platformName);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform p, int action, HashMap<String, Object> res) {
				Platform.PlatformDb db = p.getDb();
				// For a platform login the password is empty, and the platform's name, user id and
				// icon take the places left empty in a phone login.
				LoginProtocol.lg(getApplicationContext(), db.getUserName(), "", p.getName(),
						db.getUserId(), 2, db.getUserIcon(), loginListener);
			}

			@Override
			public void onError(Platform p, int action, Throwable t) {
				showToast(R.string.loginfailed);
			}

			// Cancelling the platform sign-in does nothing: no toast and no protocol call.
			@Override
			public void onCancel(Platform p, int action) {
			}
		});
		platform.showUser(null);
	}

	/**
	 * Created with the activity and shared by the phone and platform paths, so both end in the
	 * same success and error handling.
	 */
	private LoginProtocol.LoginListListner loginListener = new LoginProtocol.LoginListListner() {
		@Override
		public void onFinish(UserModel user) {
			showToast(R.string.loginsuccess);
			refreshUISafe(new RefreshUiSafe() {
				@Override
				public void refreshUi() {
					// As after registering: the user is read back from the cache that the
					// protocol has just written.
					MBAApplication.user = UserDbDbManager.getInstance().getCache();
					SystemUtils.sendBrocast(LoginActivity.this, GlabolConst.ACT_LOGIN_STATUS_CHANGE,
							GlabolConst.LOGIN_STATUS_CHANGE, GlabolConst.LOGIN_STATUS_CHANGE);
					finish();
				}
			});
		}

		@Override
		public void onError(int errorCode, String errorMsg) {
			// The server's message is shown when there is one; otherwise a generic failure text is
			// shown.
			if (TextUtils.isEmpty(errorMsg)) {
				showToast(R.string.loginfailed);
			} else {
				showToast(errorMsg);
			}
		}
	};
}
