/*
 * Supplies the menu cells of the 'Mine' screen from MineMenuModel entries, each naming a string
 * and a drawable resource. getView reuses recycled cells through a holder tag and resolves both
 * resources on every bind; the entry whose action is MineMenuModel.myNews gets one of two icons
 * depending on hasNews. setNewsStatus updates that flag and redraws only on change, while setMenus
 * swaps the list without a redraw.
 */
package com.miteto.mba.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.mba.R;
import com.miteto.mba.model.MineMenuModel;

import java.util.ArrayList;

/*********************************************************************** 
 * 我的-四个按钮的数据适配器
 ***********************************************************************/
public class MineBtnAdapter extends BaseAdapter {

	private LayoutInflater lInflater = null;
	private Context context = null;
	/**
	 * The empty list here is replaced by the constructor argument, so getCount and getItem assume
	 * the caller passed a non-null list.
	 */
	private ArrayList<MineMenuModel> menus = new ArrayList<MineMenuModel>();

	public MineBtnAdapter(Context context, ArrayList<MineMenuModel> mListNews) {
		lInflater = LayoutInflater.from(context);
		this.context = context;
		this.menus = mListNews;
	}

	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		ItemViewHolder vHolder;

		if (v == null) {
			vHolder = new ItemViewHolder();
			// 引用一个View
			v = lInflater.inflate(R.layout.item_minemenu, null);
			vHolder.ivIcon = (ImageView) v.findViewById(R.id.iv_in_minemenu);
			vHolder.tvMenu = (TextView) v.findViewById(R.id.tv_in_minemenu);

			v.setTag(vHolder);
		} else {
			// Reused cell: clear the text and icon before the new entry is bound.
			vHolder = (ItemViewHolder) v.getTag();
			vHolder.tvMenu.setText("");
			vHolder.ivIcon.setImageDrawable(null);
		}

		MineMenuModel model = menus.get(position);
		String Str = context.getResources().getString(model.menuStrRid);
		vHolder.tvMenu.setText(Str);
		Drawable dra = context.getResources().getDrawable(model.menuImgRid);
		vHolder.ivIcon.setImageDrawable(dra);

		// 消息菜单根据是否有未读消息切换图标
		if (model.action == MineMenuModel.myNews) {
			if (model.hasNews) {
				// These calls override the drawable set from menuImgRid above, so for the message
				// entry that resource is never what is shown.
				vHolder.ivIcon.setImageResource(R.drawable.mine_learn_infosnews);
			} else {
				vHolder.ivIcon.setImageResource(R.drawable.mine_learn_infos);
			}

		}

		return v;
	}

	/***********************************************************************
	 * 设置数据
	 * 
	 * @param menus 菜单列表
	 */
	public void setMenus(ArrayList<MineMenuModel> menus) {
		// No notifyDataSetChanged here; the caller must trigger a redraw for the new list to
		// appear.
		this.menus = menus;
	}

	/***********************************************************************
	 * 设置是否有未读消息
	 * 
	 * @param status 状态
	 */
	public void setNewsStatus(boolean status) {
		if (menus == null)
			return;
		// Only the first item with action myNews is changed. A redraw happens only when its flag
		// actually changes, so repeated calls with the same status do not refresh the list.
		boolean oldvalue = false;
		int found = 0;
		for (int i = 0; i < menus.size(); i++) {
			if (menus.get(i).action == MineMenuModel.myNews) {
				// The old flag is read before the write so the check below can tell whether
				// anything changed.
				oldvalue = menus.get(i).hasNews;
				menus.get(i).hasNews = status;
				found = i;
				break;
			}
		}
		if (oldvalue != menus.get(found).hasNews) {
			notifyDataSetChanged();
		}

	}

	/***********************************************************************
	 * 菜单项的ViewHolder
	 ***********************************************************************/
	class ItemViewHolder {
		ImageView ivIcon;
		TextView tvMenu;
	}

}
