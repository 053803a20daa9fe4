/*
 * A BaseView tab that shows a static grid of teachers. Both pull directions are turned off, so the
 * grid only changes through setData, and tapping a cell opens that teacher's details. onCreateView
 * must run before setData, because setData passes the list to an adapter that is created only in
 * initList.
 */
package com.miteto.mba.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.miteto.mba.BaseView;
import com.miteto.mba.R;
import com.miteto.mba.activity.TeacherDetailsActivity;
import com.miteto.mba.adpter.GridDpdtTeacherAdapter;
import com.miteto.mba.model.TeacherModel;
import com.miteto.mba.view.PullToRefreshView;

import java.util.ArrayList;

public class DpdtTabTeacherFragment extends BaseView {

	private PullToRefreshView ptrStuff = null;
	private GridView listStuff = null;
	private ArrayList<TeacherModel> models = new ArrayList<TeacherModel>();
	private GridDpdtTeacherAdapter adapter = null;

	public DpdtTabTeacherFragment(Context context) {
		super(context);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View messageLayout = inflater.inflate(R.layout.dpdt_fragment_teacher,
				container, false);
		initList(messageLayout);
		return messageLayout;
	}

	private void initList(View view) {
		ptrStuff = (PullToRefreshView) view.findViewById(R.id.ptr_dpdt_teacher);
		listStuff = (GridView) view.findViewById(R.id.gv_dpdt_teacher);
		adapter = new GridDpdtTeacherAdapter(mContext, models);
		listStuff.setAdapter(adapter);
		listStuff.setOnItemClickListener(new ItemClick());
		ptrStuff.disableRefresh();
		ptrStuff.disableLoadmore();
	}

	/**
	 * A null list sets the models field to null but leaves the adapter showing its previous
	 * teachers.
	 */
	public void setData(ArrayList<TeacherModel> teachers) {
		models = teachers;
		if (models != null) {
			adapter.setModels(models);
		}
	}

	class ItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item comes from the adapter rather than from models, since setData may have set
			// that field to null.
			Object obj = adapter.getItem(position);
			if (obj != null) {
				TeacherModel m = (TeacherModel) obj;
				TeacherDetailsActivity.lauchSelf(getActivity(), m);
			}
		}

	}
}
