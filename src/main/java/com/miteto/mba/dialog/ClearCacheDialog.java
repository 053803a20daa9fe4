/*
 * Shows a dialog that clears all cached data as soon as it is shown, displays the percentage
 * CacheManager reports, and closes itself 1.5 seconds after clearing finishes. Callbacks are
 * posted to the given Handler, so the views are touched only on that thread.
 */
package com.miteto.mba.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.miteto.mba.BaseDialog;
import com.miteto.mba.R;
import com.miteto.mba.io.CacheManager;

public class ClearCacheDialog extends BaseDialog {

	private TextView tvT2 = null;

	private Handler handel = null;

	public ClearCacheDialog(Context context, Handler handel) {
		super(context);
		this.handel = handel;
		// Touches outside do not close the dialog, so it stays up until clearing finishes.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_clearcache);

		tvT2 = (TextView) findViewById(R.id.tv_ddl_Clearcache_percent);

	}

	@Override
	public void show() {
		super.show();

		// Clearing starts in show(), after super.show() has run onCreate and set tvT2, so each
		// call to show starts a new clear.
		CacheManager.getInstance().clearAllCache(new CacheManager.ClearCacheListner() {
			@Override
			public void onProgress(final String percent) {
				handel.post(new Runnable() {

					@Override
					public void run() {
						tvT2.setText(percent);
					}
				});

			}

			@Override
			public void onFinish() {
					// The 1500 ms delay keeps the last percentage on screen before the dialog
					// closes.
					handel.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							dismiss();
						}
					}, 1500);
				
			}
		});

	}

}
