/*
 * Binds the home-page news list from NewsModel items. getView inflates a row only when no recycled
 * view comes in, caches its children in a holder kept as the tag, and on reuse clears the texts
 * and shows MBAApplication.SC_IMG before filling title, description and time from the model's
 * display getters. The thumbnail goes to ImageLoader with the shared options; setNews swaps the
 * list and addNews appends, each followed by a redraw.
 */
package com.miteto.mba.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.imageloader.core.assist.FailReason;
import com.miteto.mba.imageloader.core.assist.ImageLoadingListener;
import com.miteto.mba.model.NewsModel;

import java.util.ArrayList;

/*********************************************************************** 
 * 首页最新资讯的数据适配器
 ***********************************************************************/
public class ListNewsAdapter extends BaseAdapter {

	private LayoutInflater lInflater = null;
	/**
	 * Shared by reference with the caller; may be null, which getCount and getItem treat as empty.
	 */
	private ArrayList<NewsModel> mListNews = null;
	private Context context = null;

	public ListNewsAdapter(Context context, ArrayList<NewsModel> mListNews) {
		lInflater = LayoutInflater.from(context);
		this.context = context;
		this.mListNews = mListNews;
	}

	public View getView(int position, View v, ViewGroup parent) {

		NewsItemViewHolder vHolder;

		// There is no empty-list check here, so getView relies on being called only for positions
		// below getCount.
		if (v == null) {
			vHolder = new NewsItemViewHolder();

			// 引用一个View
			v = lInflater.inflate(R.layout.item_index_listnewnews, null);

			vHolder.ivImg = (ImageView) v.findViewById(R.id.iv_inlistnews);
			vHolder.tvTitle = (TextView) v.findViewById(R.id.tv_inlistnews_de);
			vHolder.tvContent = (TextView) v.findViewById(R.id.tv_inlistnews_details);
			vHolder.tvCtime = (TextView) v.findViewById(R.id.tv_inlistvideo_details);
			vHolder.line = (View) v.findViewById(R.id.vl_line);

			v.setTag(vHolder);
		} else {
			// Reused row: wipe the previous item's texts and restore the placeholder so stale
			// content is not shown while the new image loads.
			vHolder = (NewsItemViewHolder) v.getTag();
			vHolder.tvTitle.setText("");
			vHolder.tvContent.setText("");
			vHolder.tvCtime.setText("");
			vHolder.ivImg.setImageBitmap(MBAApplication.SC_IMG);
		}

		// Divider and image are set visible on each bind, so a row starts in the same state
		// whatever it showed before.
		vHolder.line.setVisibility(View.VISIBLE);
		vHolder.ivImg.setVisibility(View.VISIBLE);

		NewsModel mNews = mListNews.get(position);
		String str = mNews.getShortTitle();

		vHolder.tvTitle.setText(str);

		String main = mNews.getContentDes4Display();
		vHolder.tvContent.setText(main);

		vHolder.tvCtime.setText(mNews.getCreateTime4Display());

		// The listener's callbacks do nothing; display behaviour comes from
		// MBAApplication.options.
		ImageLoader.getInstance().displayImage(mNews.imgUrl, vHolder.ivImg, MBAApplication.options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(ImageView iv) {
			}

			@Override
			public void onLoadingFailed(FailReason failReason, ImageView iv) {
			}

			@Override
			public void onLoadingComplete(Bitmap loadedImage, ImageView iv) {
			}

			@Override
			public void onLoadingCancelled(ImageView iv) {
			}
		});

		return v;
	}

	public void setNews(ArrayList<NewsModel> newNews) {
		mListNews = newNews;
		notifyDataSetChanged();
	}

	/**
	 * Appends in place, so mListNews must be non-null before the first call.
	 */
	public void addNews(ArrayList<NewsModel> newNews) {
		mListNews.addAll(newNews);
		notifyDataSetChanged();
	}

	/***********************************************************************
	 * 首页最新资讯的数据Holder
	 ***********************************************************************/
	class NewsItemViewHolder {
		public ImageView ivImg = null;
		public TextView tvTitle = null;
		public TextView tvContent = null;
		public TextView tvCtime = null;
		public View line = null;
	}

	@Override
	public int getCount() {
		return mListNews == null ? 0 : mListNews.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty or null list instead of reaching get(position).
		return (mListNews == null || mListNews.size() == 0) ? null : mListNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
