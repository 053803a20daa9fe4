/*
 * Lists DlgDataPicker entries as text rows and shows a check icon on each row whose menuStr equals
 * the string passed at construction. Rows are recycled through a holder kept in the view's tag,
 * and the icon is reset to INVISIBLE on every bind. That reset lets only matching rows show it.
 * setMenus swaps the list without notifying, so the view changes only after the caller calls
 * notifyDataSetChanged.
 */
package com.miteto.mba.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.mba.R;
import com.miteto.mba.model.DlgDataPicker;

import java.util.ArrayList;

public class DatapickerAdapter extends BaseAdapter {
	private LayoutInflater lInflater = null;
	private Context context = null;
	/**
	 * The constructor replaces this empty list with its argument; a null argument makes getCount
	 * throw.
	 */
	private ArrayList<DlgDataPicker> menus = new ArrayList<DlgDataPicker>();
	/**
	 * Set only in the constructor, so the marked row cannot change for this adapter.
	 */
	private String currentContent = "";
	
	public DatapickerAdapter(Context c,ArrayList<DlgDataPicker> menus,String current) {
		this.lInflater = LayoutInflater.from(c);
		this.context = c;
		this.menus = menus;
		this.currentContent = current;
	}
	
	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public Object getItem(int index) {
		return menus.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View v, ViewGroup parent) {
		ItemViewHolder holder = null;
		if (v == null) {
			holder = new ItemViewHolder();
			v = lInflater.inflate(R.layout.item_ddl_data, null);
			holder.ivIcon = (ImageView) v.findViewById(R.id.iv_data_ddl_sel);
			holder.tvMenu = (TextView) v.findViewById(R.id.tv_data_ddl_content);
			// INVISIBLE rather than GONE keeps the icon's space, so text on marked and unmarked
			// rows lines up.
			holder.ivIcon.setVisibility(View.INVISIBLE);
			v.setTag(holder);
		} else {
			holder = (ItemViewHolder) v.getTag();
			holder.tvMenu.setText("");
			holder.ivIcon.setVisibility(View.INVISIBLE);
		}
		DlgDataPicker model = menus.get(index);
		holder.tvMenu.setText(model.menuStr);
		// An empty or null current value marks no row; if several entries share the same menuStr,
		// each of them is marked.
		if(!TextUtils.isEmpty(currentContent) && currentContent.equals(model.menuStr)) {//设置选中的
			holder.ivIcon.setVisibility(View.VISIBLE);
		}
		return v;
	}
	
	class ItemViewHolder {
		ImageView ivIcon;
		TextView tvMenu;
	}

	/**
	 * Does not call notifyDataSetChanged.
	 */
	public void setMenus(ArrayList<DlgDataPicker> menus) {
		this.menus = menus;
	}
}
