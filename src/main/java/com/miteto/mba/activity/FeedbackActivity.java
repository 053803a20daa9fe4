/*
 * Takes feedback text and submits it through SystemProtocol once a check confirms it is not empty.
 * On success a toast is posted through refreshUISafe; on error the server message is shown. Both
 * paths reset the loading flag.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.protocol.SystemProtocol;
import com.miteto.mba.view.XsEditTextWithCount;

/**
 * 反馈意见界面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener{

	private Button submitBt = null;
	private XsEditTextWithCount contentEt = null;

	public static void lauchSelf(Context context){
		Intent i = new Intent();
		i.setClass(context, FeedbackActivity.class);
		context.startActivity(i);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setBackBtn(R.id.iv_feedback_back);
		contentEt = (XsEditTextWithCount) findViewById(R.id.contentEt);
		submitBt = (Button) findViewById(R.id.bt_submit);
		submitBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			if (validateData()) {
				submitFeedback();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Empty or null input shows a prompt and returns false, which stops the submit; any other text
	 * returns true.
	 */
	public boolean validateData(){
		boolean result = true;
		String feedback =contentEt.getInputContent();
		/**
		 * 检查信息是否填写完整
		 * */
		if(TextUtils.isEmpty(feedback)){
			showToast("亲,请填写意见内容");
			result = false;
			return result;
		}
		return result;
	}

	public void submitFeedback(){
		// The text is read from the field again here, not passed in from validateData.
		SystemProtocol.feedBackContent(getApplicationContext(), contentEt.getInputContent(), new SystemProtocol.FeedbackListner() {

			@Override
			public void onFinish() {
				refreshUISafe(new RefreshUiSafe() {

					@Override
					public void refreshUi() {
						showToast(R.string.feedback_success);
					}
				});
				resetLoadingData();
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				resetLoadingData();
				showToast(errorMsg);
			}
		});
	}
}
