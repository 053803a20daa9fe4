/*
 * Binds comment rows. Each row shows the author's round avatar loaded through ImageLoader, the
 * name, either the creation time or a publishing status, and the text.
 */
package com.miteto.mba.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.model.CommentsModel;

import java.util.ArrayList;

/** Shares the caller's list: rows the caller adds or changes show after notifyDataSetChanged. */
public class CommentsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CommentsModel> mListNews;

	public CommentsAdapter(Context context, ArrayList<CommentsModel> list) {
		this.context = context;
		this.mListNews = list;
	}

	/**
	 * Replaces the adapter's list with the given one; later changes to the old list are no longer
	 * shown.
	 */
	public void setNews(ArrayList<CommentsModel> list) {
		mListNews = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the list the adapter currently holds, which is the caller's own list.
	 */
	public void addNews(ArrayList<CommentsModel> list) {
		mListNews.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as an empty view.
		return mListNews == null ? 0 : mListNews.size();
	}

	@Override
	public Object getItem(int position) {
		return mListNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_list, null);
		}
		CommentsModel model = mListNews.get(position);
		ImageView head = (ImageView) convertView.findViewById(R.id.iv_headiconcomment);
		// The placeholder is set before the load, so a recycled row doesn't show the previous
		// row's avatar while the new one arrives.
		head.setImageResource(R.drawable.round_head_fg);
		ImageLoader.getInstance().displayRoundImage(model.imgUrl, head, MBAApplication.options);
		((TextView) convertView.findViewById(R.id.tv_comment_name)).setText(model.userName);
		TextView time = (TextView) convertView.findViewById(R.id.tv_comment_ctime);
		// Sentinel ids mark a comment still being sent or one that failed, and a status text
		// replaces the time; calling equals on the constant also handles a null id.
		if (CommentsModel.PUBLISHING.equals(model.id)) {
			time.setText(R.string.str_inbbs_pp);
		} else if (CommentsModel.PUBLISHFAILED.equals(model.id)) {
			time.setText(R.string.str_inbbs_ppf);
		} else {
			time.setText(model.createTime);
		}
		((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(model.content);
		return convertView;
	}
}
