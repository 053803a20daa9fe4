/*
 * Shows three gender choices. Each row closes the dialog and passes UserModel.MALE, FEMALE or
 * UGUSS to the PickListener. The row matching the gender given at construction shows a marker
 * image.
 */
package com.miteto.mba.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.miteto.mba.BaseDialog;
import com.miteto.mba.R;
import com.miteto.mba.model.UserModel;

public class GenderPickerDialog extends BaseDialog {

	private PickListener ls = null;
	/**
	 * A value matching none of the three UserModel constants shows no marker.
	 */
	private int gender = 0;

	public GenderPickerDialog(Context context) {
		super(context);
	}

	public GenderPickerDialog(Context context, int gender, PickListener listenr) {
		super(context);
		this.ls = listenr;
		this.gender = gender;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_take_gender);

		findViewById(R.id.rll_ddl_gender_male).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog closes before the listener is called, in all three rows.
						dismiss();

						if (ls != null) {
							ls.onPickWhat(UserModel.MALE);
						}

					}
				});

		findViewById(R.id.rll_ddl_gender_female).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();

						if (ls != null) {
							ls.onPickWhat(UserModel.FEMALE);
						}
					}
				});

		findViewById(R.id.rll_ddl_gender_uguss).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();

						if (ls != null) {
							ls.onPickWhat(UserModel.UGUSS);
						}
					}
				});

		// Only the marker for the current gender is made visible; the other two keep their layout
		// visibility.
		switch (this.gender) {
		case UserModel.MALE:
			findViewById(R.id.iv_mineeditddl_gmale).setVisibility(View.VISIBLE);
			break;
		case UserModel.FEMALE:
			findViewById(R.id.iv_mineeditddl_gfemale).setVisibility(
					View.VISIBLE);
			break;
		case UserModel.UGUSS:
			findViewById(R.id.iv_mineeditddl_guguss).setVisibility(
					View.VISIBLE);
			break;
		}
	}

	public static interface PickListener {
		public void onPickWhat(int what);
	}

}
