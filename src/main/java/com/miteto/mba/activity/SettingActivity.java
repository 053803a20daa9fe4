/*
 * Settings screen that offers feedback, an update check, cache clearing and a login or logout
 * button. The button's label and action depend on whether UserDbDbManager holds a cached user. The
 * label is set in onCreate and again in onResume, so returning from the login screen updates it.
 * Logout and cache clearing each ask for confirmation first, and the update check compares the
 * server's version code with the installed one.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.dialog.ClearCacheDialog;
import com.miteto.mba.dialog.SureAndCancelDialog;
import com.miteto.mba.io.UserDbDbManager;
import com.miteto.mba.model.UpdateBean;
import com.miteto.mba.protocol.SystemProtocol;
import com.miteto.mba.util.SystemUtils;
import com.miteto.mba.util.UpdateUtil;

/**
 * 个人设置
 * 
 * @className SettingActivity.java
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{

	private TextView feedbackTv=null;
	private TextView updateTv=null;
	private TextView clearcacheTv=null;
	private TextView versionTv=null;
	private Button loginBt=null;
	public static void lauchSelf(Context context){
		Intent intent=new Intent();
		intent.setClass(context, SettingActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_setting);
		setBackBtn(R.id.iv_setting_back);
		feedbackTv=(TextView) findViewById(R.id.tv_feedback);
		updateTv=(TextView) findViewById(R.id.tv_update);
		clearcacheTv=(TextView) findViewById(R.id.tv_clearcache);
		loginBt=(Button) findViewById(R.id.bt_login);
		versionTv=(TextView) findViewById(R.id.tv_version);
		// Shows the installed version name, or only the prefix if getVerName cannot find it.
		versionTv.setText("应用版本:"+getVerName());
		setLoginBtn();
		loginBt.setOnClickListener(this);
		feedbackTv.setOnClickListener(this);
		updateTv.setOnClickListener(this);
		clearcacheTv.setOnClickListener(this);
	}
	/**
	 * Returns the installed versionName, or an empty string when the package manager cannot find
	 * this package.
	 */
	public String getVerName() {
		String verName = "";
		try {
			verName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verName;
	}
	/**
	 * One label when no user is cached and the other when one is; onClick makes the same check to
	 * choose between login and logout.
	 */
	private void setLoginBtn(){
		if (UserDbDbManager.getInstance().getCache() == null) {
			loginBt.setText("登录");
		}else{
			loginBt.setText("退出");
		}
	}
	@Override
	protected void onResume() {
		// Re-read on resume, so the label follows a login completed in LoginActivity, which this
		// screen launches.
		setLoginBtn();
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_feedback:
			FeedbackActivity.lauchSelf(this);
			break;
		case R.id.tv_update:
			updateApp();
			break;
		case R.id.bt_login:
			if (UserDbDbManager.getInstance().getCache() == null) {
				LoginActivity.lauchSelf(this);
			} else{	
			SureAndCancelDialog sac = new SureAndCancelDialog(this, "您确定要退出登录吗?", new SureAndCancelDialog.ClickWhat() {

				@Override
				public void clickOk() {
					// Logout removes the cached user, clears the in-memory user, broadcasts the
					// login status change and then relabels the button.
					UserDbDbManager.getInstance().deleteAll();
					MBAApplication.user=null;
					SystemUtils.sendBrocast(SettingActivity.this, GlabolConst.ACT_LOGIN_STATUS_CHANGE, GlabolConst.LOGIN_STATUS_CHANGE, GlabolConst.LOGIN_STATUS_CHANGE);
					setLoginBtn();
				}

				@Override
				public void clickCancel() {
				}
			});
			sac.show();
			setDialogSize(sac);
			}
			break;
		case R.id.tv_clearcache:
			SureAndCancelDialog sdl = new SureAndCancelDialog(SettingActivity.this, "确定要清除缓存吗？", new SureAndCancelDialog.ClickWhat() {

				@Override
				public void clickOk() {
					ClearCacheDialog ccd = new ClearCacheDialog(SettingActivity.this, refreshUi);
					// The success toast appears whenever the clear-cache dialog is dismissed,
					// however it was closed.
					ccd.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							showToast("清除成功");
						}
					});
					ccd.show();
					setDialogSize(ccd);
				}

				@Override
				public void clickCancel() {
				}
			});
			sdl.show();
			setDialogSize(sdl);
			break;
		}
	}

	public void updateApp() {
		SystemProtocol.getUpdateInfo(getApplicationContext(), new SystemProtocol.GetUpdateInfoListner() {

			@Override
			public void onFinish(final UpdateBean user) {
				refreshUISafe(new RefreshUiSafe() {

					@Override
					public void refreshUi() {

						// The server's code must parse as an int. The update manager runs only
						// when the installed versionCode is lower; for example, installed 3 and
						// server 4 starts the update, while installed 4 and server 4 shows the
						// up-to-date toast.
						int version = Integer.parseInt(user.getmVersionCode());
						PackageManager pm = getPackageManager();
						PackageInfo pi;
						try {
							pi = pm.getPackageInfo(getPackageName(), 0);
							int mVersionCode = pi.versionCode;
							if (mVersionCode < version) {
								UpdateUtil.getUpdateManager().checkAppUpdate(SettingActivity.this, user);
							} else {
								showToast("已经是最新版本");
							}
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
							showToast("已经是最新版本");
						}

					}
				});
				// resetLoadingData runs on both success and error, and here it runs right after
				// the UI work is passed to refreshUISafe.
				resetLoadingData();

			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				resetLoadingData();
			}
		});
	}
}
