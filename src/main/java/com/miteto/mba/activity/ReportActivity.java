/*
 * Enrollment form for one department or program. It is launched either with a DepartModel or with
 * only its id; both set oid. Any model passed in fills the title and description at once, and a
 * fetch by oid refreshes them. Gender and education are chosen through dialogs and held as
 * strings, while name, email and phone are typed. testNow validates all five and submits them with
 * oid through ReportProtocol.report.
 */
package com.miteto.mba.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.dialog.DataPickerDialog;
import com.miteto.mba.dialog.GenderPickerDialog;
import com.miteto.mba.model.DepartModel;
import com.miteto.mba.model.DlgDataPicker;
import com.miteto.mba.model.TeacherModel;
import com.miteto.mba.model.UserModel;
import com.miteto.mba.model.VideoModel;
import com.miteto.mba.protocol.DepartProtocol;
import com.miteto.mba.protocol.ReportProtocol;
import com.miteto.mba.util.SystemUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: ReportActivity
 * @Description:立即报名
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {
	private EditText etName = null;
	private EditText etCellphone = null;
	private EditText etMail = null;
	/**
	 * Picked gender as a decimal string. Empty means not chosen yet; settingGender parses it back
	 * to preselect the dialog.
	 */
	private String xingbie = "";
	/**
	 * Picked education label text. It is passed to the picker as the current choice and sent as
	 * is.
	 */
	private String xueli = "";
	private TextView tvXueli = null;
	private TextView tvGender = null;
	private DepartModel dm = null;
	private String oid = null;
	private TextView tvDname = null;
	private TextView tvContent = null;

	public static void lauchSelf(Context context, DepartModel dm) {
		Intent intent = new Intent();
		intent.putExtra("model", dm);
		intent.setClass(context, ReportActivity.class);
		context.startActivity(intent);
	}

	public static void lauchSelf(Context context, String id) {
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.setClass(context, ReportActivity.class);
		context.startActivity(intent);
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iwantreport);
		setBackBtn(R.id.iv_report_back);
		findViewById(R.id.llbtn_reportnow).setOnClickListener(this);
		findViewById(R.id.ll_rpgender).setOnClickListener(this);
		findViewById(R.id.ll_rpxueli).setOnClickListener(this);
		etName = (EditText) findViewById(R.id.et_myname);
		etCellphone = (EditText) findViewById(R.id.et_rpcellphone);
		etMail = (EditText) findViewById(R.id.et_rpemail);
		tvXueli = (TextView) findViewById(R.id.tv_rpxueli);
		tvGender = (TextView) findViewById(R.id.tv_rpgender);
		tvDname = (TextView) findViewById(R.id.tv_report_title);
		tvContent = (TextView) findViewById(R.id.tv_report_des);
		// Both launchers add an extra, so the extras are present. The "model" entry is null only
		// for the id launch.
		Serializable ser = getIntent().getExtras().getSerializable("model");
		if (null != ser) {
			dm = (DepartModel) ser;
			oid = dm.id;
		} else {
			oid = getIntent().getStringExtra("id");
		}
		hideSoftKeyBoard();
		setData();
		getData();
	}

	private void getData() {
		// Without an id there is nothing to fetch and only data from the launching model is shown.
		if (!TextUtils.isEmpty(oid)) {
			DepartProtocol.getDpDtById(getBaseContext(), oid,
					new DepartProtocol.DpdtDtListListner() {

						@Override
						public void onFinish(final DepartModel dp,
								ArrayList<TeacherModel> teachers,
								ArrayList<VideoModel> videos) {
							refreshUISafe(new RefreshUiSafe() {

								@Override
								public void refreshUi() {
									// A null department leaves the current text. Errors only show
									// a toast, and the form stays usable.
									if (null != dp) {
										dm = dp;
										setData();
									}
								}
							});

						}

						@Override
						public void onError(int errorCode, String errorMsg) {
							showToast(errorMsg);
						}
					});
		}
	}

	private void setData() {
		// Empty name or description fields keep the previous text instead of blanking it.
		if (null != dm) {
			if (!TextUtils.isEmpty(dm.dplName)) {
				tvDname.setText(dm.dplName);
			}
			if (!TextUtils.isEmpty(dm.content)) {
				tvContent.setText(dm.content);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llbtn_reportnow:// 立即报名
			testNow();
			break;
		case R.id.ll_rpgender:// 性别
			settingGender();
			break;
		case R.id.ll_rpxueli:// 学历点击
			xueli();
			break;
		}
	}

	private void settingGender() {
		// With no pick yet the dialog starts at 0. After picking 1, xingbie is "1" and the next
		// opening preselects 1.
		int gender = 0;
		if (!TextUtils.isEmpty(xingbie)) {
			gender = Integer.parseInt(xingbie);
		}
		GenderPickerDialog pddl = new GenderPickerDialog(this, gender,
				new GenderPickerDialog.PickListener() {
					@Override
					public void onPickWhat(int what) {
						xingbie = what + "";
						tvGender.setText(UserModel.getGender4Display(what));
					}
				});

		pddl.show();
		setDialogSize(pddl);
	}

	private void testNow() {		
		hideSoftKeyBoard();
		// The picker choices are checked first, then the empty text fields, then the formats. So
		// with everything filled, a bad email is reported even if the phone is also wrong.
		if (TextUtils.isEmpty(xueli)) {
			showToast("请选择学历");
		} else if (TextUtils.isEmpty(xingbie)) {
			showToast("请选择性别");
		} else {
			String xingming = etName.getText().toString().trim();
			String youxiang = etMail.getText().toString().trim();
			String dianhua = etCellphone.getText().toString().trim();

			if (TextUtils.isEmpty(xingming)) {
				showToast(R.string.entername);
			} else if (TextUtils.isEmpty(youxiang)) {
				showToast(R.string.enteremail);
			} else if (TextUtils.isEmpty(dianhua)) {
				showToast(R.string.enterphone);
			} else if (!SystemUtils.isEmail(youxiang)) {
				showToast(R.string.erroremail);
			} else if (!SystemUtils.isMobileNO(dianhua)) {
				showToast(R.string.errorphone);
			} else {
				// Argument order is oid, name, gender, phone, education, email. Success only shows
				// a toast; the screen stays open with its inputs.
				ReportProtocol.report(getApplicationContext(), oid, xingming,
						xingbie, dianhua, xueli, youxiang, new ReportProtocol.ReportListner() {

							@Override
							public void onError(int errorCode, String errorMsg) {
								showToast(errorMsg);
							}

							@Override
							public void onFinish() {
								showToast("报名成功");
							}

						});
			}
		}
	}

	private void xueli() {
		// The four fixed options are rebuilt on each opening. The chosen label itself, not its
		// position, becomes xueli.
		ArrayList<DlgDataPicker> datas = new ArrayList<DlgDataPicker>();
		DlgDataPicker d = new DlgDataPicker();
		d.menuStr = "研究生";
		datas.add(d);
		DlgDataPicker d1 = new DlgDataPicker();
		d1.menuStr = "本科";
		datas.add(d1);
		DlgDataPicker d2 = new DlgDataPicker();
		d2.menuStr = "大专";
		datas.add(d2);
		DlgDataPicker d3 = new DlgDataPicker();
		d3.menuStr = "其他";
		datas.add(d3);

		DataPickerDialog dpd = new DataPickerDialog(this,
				xueli, datas, "请选择学历",
				new DataPickerDialog.PickListener() {
					@Override
					public void onPickPos(int pos, final String menu) {
						// Field and label are set together in the posted runnable, so a check in
						// testNow always sees the same value that is shown.
						refreshUi.post(new Runnable() {

							@Override
							public void run() {
								xueli = menu;
								tvXueli.setText(menu);
							}

						});
					}
				});
		dpd.show();
		setDialogSize(dpd);
	}
}
