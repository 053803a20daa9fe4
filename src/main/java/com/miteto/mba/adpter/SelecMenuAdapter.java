/*
 * Shows each menu entry as a row holding its name, and reuses row views when the list recycles
 * them.
 */
package com.miteto.mba.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miteto.mba.R;
import com.miteto.mba.model.SelectMenuModel;

import java.util.ArrayList;

public class SelecMenuAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SelectMenuModel> menus;

	public SelecMenuAdapter(Context context, ArrayList<SelectMenuModel> menus) {
		this.context = context;
		this.menus = menus;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty view.
		return menus == null ? 0 : menus.size();
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are stable only while the list order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated with a null parent and reused afterwards, so only new rows pay the
			// inflation.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_seletmenus, null);
		}
		((TextView) convertView.findViewById(R.id.tv_select_item)).setText(menus.get(position).menuName);
		return convertView;
	}
}
