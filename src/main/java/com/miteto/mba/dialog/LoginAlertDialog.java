/*
 * Shows a two-button dialog: confirm calls clickOk, cancel calls clickCancel, and both close it. A
 * non-empty title replaces the text of the tv_ddl_login2 view.
 */
package com.miteto.mba.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.miteto.mba.BaseDialog;
import com.miteto.mba.R;

public class LoginAlertDialog extends BaseDialog {

	private ClickWhat listener = null;

	/**
	 * When empty, the layout's own text stays.
	 */
	private String title = "";

	private TextView tvT2 = null;

	public LoginAlertDialog(Context context, ClickWhat listener) {
		super(context);
		this.listener = listener;
	}

	public LoginAlertDialog(Context context, String title, ClickWhat listener) {
		super(context);
		this.listener = listener;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_login);

		tvT2 = (TextView) findViewById(R.id.tv_ddl_login2);

		if(!TextUtils.isEmpty(this.title)){
			tvT2.setText(this.title);
		}
		
		findViewById(R.id.btn_ddl_login).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							// In both buttons the listener runs before dismiss, and a null
							// listener is skipped.
							listener.clickOk();
						}
						LoginAlertDialog.this.dismiss();
					}
				});

		findViewById(R.id.btn_ddl_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.clickCancel();
						}
						LoginAlertDialog.this.dismiss();
					}
				});

	}

	/**
	 * Callbacks for the confirm and cancel buttons.
	 */
	public static interface ClickWhat {
		public void clickOk();

		public void clickCancel();

	}

}
