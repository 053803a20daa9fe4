/*
 * Registration form. The phone number and password typed twice are checked locally in a fixed
 * order, and only when all checks pass are they sent through RegisterProtocol. On success the
 * cached user is loaded into MBAApplication.user, a login-status-change broadcast is sent and the
 * screen closes. Leaving by the back icon or the back key reopens LoginActivity instead.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.io.UserDbDbManager;
import com.miteto.mba.model.UserModel;
import com.miteto.mba.protocol.RegisterProtocol;
import com.miteto.mba.util.SystemUtils;

/**
 * @ClassName: RegisterActivity
 * @Description:注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout btnRegister = null;
	private EditText etPhone = null;
	private EditText etPsw = null;
	private EditText etPswagain = null;
	private CheckBox cbPro = null;

	public static void lauchSelf(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, RegisterActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		btnRegister = (LinearLayout) findViewById(R.id.llbtn_register);
		btnRegister.setOnClickListener(this);
		etPhone = (EditText) findViewById(R.id.et_reg_phonenum);
		etPsw = (EditText) findViewById(R.id.et_reg_psw);
		etPswagain = (EditText) findViewById(R.id.et_reg_pswagain);
		findViewById(R.id.iv_register_back).setOnClickListener(this);
		
		cbPro = (CheckBox) findViewById(R.id.cb_agree_ptocol);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_register_back:// 返回
			LoginActivity.lauchSelf(RegisterActivity.this);
			finish();
			break;
		case R.id.llbtn_register:// 注册
			regist();
			break;
		}
	}

	private void regist() {
		// All three inputs are trimmed, so surrounding spaces neither count toward the length rule
		// nor break the equality check.
		String uname = etPhone.getText().toString().trim();
		String psw = etPsw.getText().toString().trim();
		String pswag = etPswagain.getText().toString().trim();
		
		// Only the first failing check shows a toast. For example, "12345" typed in both fields
		// fails the length rule before the match check is reached, while "abcdef" against "abcdeg"
		// reaches nomatchpsw.
		if (TextUtils.isEmpty(uname)) {
			showToast(R.string.emptycellphone);
		}else if (!SystemUtils.isMobileNO(uname)) {
			showToast(R.string.errorphone);
		} else if (TextUtils.isEmpty(psw)) {
			showToast(R.string.emptypsw);
		} else if (TextUtils.isEmpty(pswag)) {
			showToast(R.string.emptypswag);
		} else if (6 > psw.length() || 6 > pswag.length()) {
			showToast(R.string.pws6length);
		}  else if (!psw.equals(pswag)) {
			showToast(R.string.nomatchpsw);
		}else if(!cbPro.isChecked()){
			showToast(R.string.agreepro);
		} else {
			RegisterProtocol.Regist(getApplicationContext(), uname, psw,
					new RegisterProtocol.RegisterListListner() {

						@Override
						public void onError(int errorCode, String errorMsg) {
							showToast(errorMsg);
						}

						@Override
						public void onFinish(UserModel user) {
							showToast(R.string.registsuccess);	
							// The stored user is read back from UserDbDbManager's cache rather
							// than taken from the callback argument.
							refreshUISafe(new RefreshUiSafe() {
								@Override
								public void refreshUi() {
									MBAApplication.user = UserDbDbManager
											.getInstance().getCache();
									SystemUtils.sendBrocast(RegisterActivity.this,
											GlabolConst.ACT_LOGIN_STATUS_CHANGE,
											GlabolConst.LOGIN_STATUS_CHANGE,
											GlabolConst.LOGIN_STATUS_CHANGE);
									// On success the screen just closes without reopening
									// LoginActivity, unlike the back paths.
									finish();
								}
							});
						}						
					});
		}
	}

	@Override
	public void onBackPressed() {
		LoginActivity.lauchSelf(RegisterActivity.this);
		finish();
		// LoginActivity is started and finish is called before the default handling, so the user
		// lands on the login screen rather than on whatever was below.
		super.onBackPressed();
	}

}
