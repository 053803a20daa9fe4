/*
 * Shows a dialog with two choices, which closes itself and then reports 0 for the camera row or 1
 * for the photo row to the PickListener. The three-argument constructor can hide the title.
 */
package com.miteto.mba.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miteto.mba.BaseDialog;
import com.miteto.mba.R;

public class PhotoPickerDialog extends BaseDialog {

	private PickListener ls = null;
	/**
	 * When true, the title view is set to GONE and takes no space.
	 */
	private boolean isHidTitle = false;

	public PhotoPickerDialog(Context context) {
		super(context);
	}

	public PhotoPickerDialog(Context context, PickListener listenr) {
		super(context);
		this.ls = listenr;
	}

	public PhotoPickerDialog(Context context, boolean hidTitle,
			PickListener listenr) {
		super(context);
		this.ls = listenr;
		this.isHidTitle = hidTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_take_photo);

		TextView tvTitle = (TextView) findViewById(R.id.tv_ddl_sys_cameratitle);

		if (isHidTitle) {
			tvTitle.setVisibility(View.GONE);
		}

		findViewById(R.id.rll_ddl_sys_camera).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();

						if (ls != null) {
							// Only the codes 0 and 1 are ever sent; the listener maps them to
							// camera and photo.
							ls.onPickWhat(0);
						}

					}
				});

		findViewById(R.id.rll_ddl_sys_photo).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();

						if (ls != null) {
							ls.onPickWhat(1);
						}
					}
				});
	}

	/**
	 * Receives 0 for the camera row or 1 for the photo row.
	 */
	public static interface PickListener {
		public void onPickWhat(int what);
	}

}
