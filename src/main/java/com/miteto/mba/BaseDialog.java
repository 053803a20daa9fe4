/*
 * Base dialog with no title that closes on a touch outside it and shows short toasts, by string or
 * resource id, using the constructor's context, posted through a Handler bound to the thread that
 * built the dialog.
 */
package com.miteto.mba;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

public class BaseDialog extends Dialog {
	protected Context context = null;
	private Handler hander = new Handler();

	public BaseDialog(Context context) {
		super(context);
		this.context = context;
		// 点击旁边消失
		setCanceledOnTouchOutside(true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void showToast(final int msgRid) {
		hander.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msgRid,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void showToast(final String msg) {

		hander.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg,
						Toast.LENGTH_SHORT).show();
			}
		});

	}

}
