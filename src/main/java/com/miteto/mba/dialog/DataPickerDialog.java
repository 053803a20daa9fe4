/*
 * Shows a titled list of DlgDataPicker entries through DatapickerAdapter, passing currenStr to the
 * adapter as the current value. Tapping an entry reports its position and menuStr to the
 * PickListener, if one is set, and then closes the dialog.
 */
package com.miteto.mba.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.miteto.mba.BaseDialog;
import com.miteto.mba.R;
import com.miteto.mba.adpter.DatapickerAdapter;
import com.miteto.mba.model.DlgDataPicker;

import java.util.ArrayList;

public class DataPickerDialog extends BaseDialog {

	private PickListener ls = null;
	private ListView lvMenu = null;
	private String currenStr = "";
	private DatapickerAdapter adapter = null;
	/**
	 * The empty list and the default title apply when the one-argument constructor is used.
	 */
	private ArrayList<DlgDataPicker> datas = new ArrayList<DlgDataPicker>();
	private String title = "请选择";

	public DataPickerDialog(Context context) {
		super(context);
	}

	public DataPickerDialog(Context context, String currenStr,
			ArrayList<DlgDataPicker> datas, String title, PickListener listenr) {
		super(context);
		this.ls = listenr;
		this.currenStr = currenStr;
		this.datas = datas;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_take_data);
		lvMenu = (ListView) findViewById(R.id.lv_ddl_data);

		((TextView) findViewById(R.id.tv_ddl_tittle)).setText(title);

		// this.context comes from BaseDialog.
		adapter = new DatapickerAdapter(this.context, this.datas, currenStr);
		lvMenu.setAdapter(adapter);

		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (ls != null) {
					// The position indexes datas, the same list given to the adapter, so the list
					// must not change while the dialog is open.
					ls.onPickPos(position, datas.get(position).menuStr);
				}

				dismiss();
			}

		});
	}

	/**
	 * Receives the tapped index and that entry's menuStr.
	 */
	public static interface PickListener {
		public void onPickPos(int pos, String whatStr);
	}

}
