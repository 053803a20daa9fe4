/*
 * Shows a confirm dialog with a message and OK and Cancel buttons. Each button calls the matching
 * listener method, if there is one, and then dismisses the dialog.
 */
package com.miteto.mba.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miteto.mba.BaseDialog;
import com.miteto.mba.R;

public class SureAndCancelDialog extends BaseDialog {

	/**
	 * Null is allowed; the buttons then only dismiss.
	 */
	private ClickWhat listener = null;

	private String message = "";

	public SureAndCancelDialog(Context context, String message, ClickWhat listener) {
		super(context);
		this.listener = listener;
		// The message is stored here and only put into the view in onCreate, once the layout
		// exists.
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_okandcancel);

		((TextView) findViewById(R.id.tv_title_ddloc)).setText(message);

		findViewById(R.id.btn_ddl_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so it runs while the dialog is still showing.
				if (listener != null) {
					listener.clickOk();
				}
				SureAndCancelDialog.this.dismiss();
			}
		});

		findViewById(R.id.btn_ddl_no).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.clickCancel();
				}
				SureAndCancelDialog.this.dismiss();
			}
		});
	}

	public static interface ClickWhat {
		public void clickOk();

		public void clickCancel();
	}
}
