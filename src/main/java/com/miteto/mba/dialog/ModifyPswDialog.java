/*
 * Changes the logged-in user's password. The dialog checks its three fields in order and shows a
 * toast for the first rule that fails. Only when every check passes does it send the old and new
 * passwords with MBAApplication.user's id through UserProtocol.updatepsw. It closes on success and
 * shows the returned message on error.
 */
package com.miteto.mba.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.miteto.mba.BaseDialog;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.model.UserModel;
import com.miteto.mba.protocol.UserProtocol;

public class ModifyPswDialog extends BaseDialog {

	private EditText etOldPsw = null;
	private EditText etNewPsw = null;
	private EditText etAgainPsw = null;

	public ModifyPswDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_modifypsw);

		etOldPsw = (EditText) findViewById(R.id.et_mineeditddl_oldpsw);
		etNewPsw = (EditText) findViewById(R.id.et_mineeditddl_newpsw);
		etAgainPsw = (EditText) findViewById(R.id.et_mineeditddl_newpswagain);

		findViewById(R.id.ll_changed_psw_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String newPsw = etNewPsw.getText().toString();
						String againPsw = etAgainPsw.getText().toString();

						final String oldPsw = etOldPsw.getText().toString();

						// Checks run in a fixed order: each field non-empty, then each at least 6
						// characters after trimming, then trimmed new equals trimmed confirm. For
						// example, an old password of "12345" fails on length even if the two new
						// fields differ.
						if (TextUtils.isEmpty(oldPsw.trim())) {
							showToast("原始密码不能为空");
						} else if (TextUtils.isEmpty(newPsw.trim())) {
							showToast("新密码不能为空");
						} else if (TextUtils.isEmpty(againPsw.trim())) {
							showToast("确认新密码不能为空");
						} else if (oldPsw.trim().length() < 6) {
							showToast("原始密码长度不对,至少6位");
						} else if (newPsw.trim().length() < 6) {
							showToast("新密码长度不对,至少6位");
						} else if (againPsw.trim().length() < 6) {
							showToast("确认新密码长度不对,至少6位");
						} else if (!againPsw.trim().equals(newPsw.trim())) {
							showToast("两次输入的新密码不一样");
						} else {
							// Needs a logged-in user in MBAApplication.user.
							UserModel um = MBAApplication.user;

							UserProtocol.updatepsw(context, um.id, oldPsw,
									newPsw, new UserProtocol.UpdatePswInfoListner() {

										@Override
										public void onFinish() {
											showToast("修改成功");
											dismiss();
										}

										@Override
										public void onError(int errorCode,
												String errorMsg) {
											showToast(errorMsg);
										}
									});
						}
					}
				});

	}

}
