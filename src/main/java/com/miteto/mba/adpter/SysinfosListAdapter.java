/*
 * Lists system push messages from PushModel items, showing each one's description, time and
 * optional icon. getView reuses rows through a holder kept as the view's tag, clearing both texts
 * and restoring MBAApplication.SC_IMG on reuse. setModels swaps the list and addModels appends,
 * each followed by a redraw.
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

import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.model.PushModel;

import java.util.ArrayList;

/*********************************************************************** 
 * 系统消息适配器
 ***********************************************************************/
public class SysinfosListAdapter extends BaseAdapter {

	private LayoutInflater lInflater = null;
	private ArrayList<PushModel> mListNews = null;
	private Context context = null;

	public SysinfosListAdapter(Context context, ArrayList<PushModel> mListNews) {
		lInflater = LayoutInflater.from(context);
		this.context = context;
		this.mListNews = mListNews;
	}

	public View getView(int position, View v, ViewGroup parent) {

		StuffItemViewHolder vHolder;

		if (v == null) {
			vHolder = new StuffItemViewHolder();

			// 引用一个View
			v = lInflater.inflate(R.layout.item_sysinfo, null);

			vHolder.ivImg = (ImageView) v.findViewById(R.id.iv_sysinfo_icon);
			vHolder.tvContent = (TextView) v.findViewById(R.id.tv_sysinfo_des);
			vHolder.tvCtime = (TextView) v.findViewById(R.id.tv_sysinfo_time);

			v.setTag(vHolder);
		} else {
			// Resetting the icon matters because a message without imgUrl loads nothing, so the
			// placeholder is what it keeps instead of the previous row's picture.
			vHolder = (StuffItemViewHolder) v.getTag();
			vHolder.tvContent.setText("");
			vHolder.tvCtime.setText("");
			vHolder.ivImg.setImageBitmap(MBAApplication.SC_IMG);
		}

		// No null or bounds check; callers must stay within getCount().
		PushModel mNews = mListNews.get(position);

		String main = mNews.descrption;
		vHolder.tvContent.setText(main);

		vHolder.tvCtime.setText(mNews.time);

		// Only a non-empty imgUrl is loaded, with ImageLoader's two-argument call, without the
		// shared options the other adapters pass.
		if (!TextUtils.isEmpty(mNews.imgUrl)) {
			ImageLoader.getInstance().displayImage(mNews.imgUrl, vHolder.ivImg);
		}

		return v;
	}

	public void setModels(ArrayList<PushModel> newNews) {
		mListNews = newNews;
		notifyDataSetChanged();
	}

	public void addModels(ArrayList<PushModel> newNews) {
		// Appends in place; mListNews must be non-null.
		mListNews.addAll(newNews);
		notifyDataSetChanged();
	}

	/***********************************************************************
	 * 系统消息的数据Holder
	 ***********************************************************************/
	class StuffItemViewHolder {
		public ImageView ivImg = null;
		public TextView tvContent = null;
		public TextView tvCtime = null;
	}

	@Override
	public int getCount() {
		return mListNews == null ? 0 : mListNews.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty or null list yields null rather than calling get(position).
		return (mListNews == null || mListNews.size() == 0) ? null : mListNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
