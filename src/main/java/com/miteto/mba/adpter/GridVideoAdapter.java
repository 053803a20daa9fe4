/*
 * Fills a two-column grid of video cells from a list of VideoModel. getView inflates a cell only
 * when no recycled view is passed in, keeps its child views in a holder stored as the view's tag,
 * and on reuse blanks the old texts and shows MBAApplication.SC_IMG before binding the item at
 * that position. The cover is sized from the screen width at a 1.6 width-to-height ratio and
 * handed to ImageLoader with the shared options. setModels swaps the list, addModels appends, and
 * both redraw.
 */
package com.miteto.mba.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.imageloader.core.assist.FailReason;
import com.miteto.mba.imageloader.core.assist.ImageLoadingListener;
import com.miteto.mba.model.VideoModel;
import com.miteto.mba.util.DensityUtil;

import java.util.ArrayList;

/*********************************************************************** 
 * 视频列表数据适配器 - GirdView形式的
 ***********************************************************************/
public class GridVideoAdapter extends BaseAdapter {

	private LayoutInflater vInflater = null;
	/**
	 * Held by reference, so addModels also grows the caller's list; null reads as empty in
	 * getCount and getView.
	 */
	private ArrayList<VideoModel> mGridVideos = null;
	private Context mContext = null;

	public GridVideoAdapter(Context context, ArrayList<VideoModel> mGridVideos) {
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		this.mGridVideos = mGridVideos;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View v, ViewGroup parent) {

		VideoItemViewHolder vHolder;

		// No data: the incoming view, possibly null, goes back untouched; getCount reports 0 in
		// this case too.
		if (mGridVideos == null || mGridVideos.size() == 0) {
			return v;
		}

		if (v == null) {
			vHolder = new VideoItemViewHolder();

			// 引用一个View,因为一进来先走这里，所以在这里初始化
			v = vInflater.inflate(R.layout.item_index_girdnewvideo, null);

			vHolder.ivImg = (ImageView) v.findViewById(R.id.iv_ingridvideo);
			// Two columns share the width left after 30dp of margins, e.g. WIDTH 1080 at 3x
			// density: 30dp is 90px, w = (1080 - 90) / 2 = 495, h = (int)(495 / 1.6) = 309.
			int w = (MBAApplication.WIDTH - DensityUtil.dip2px(mContext, 30)) / 2;
			int h = (int) (w / 1.6);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);

			vHolder.ivImg.setLayoutParams(params);
			vHolder.tvDes = (TextView) v.findViewById(R.id.tv_ingridvideo_de);
			vHolder.tvTechear = (TextView) v.findViewById(R.id.tv_ingridvideo_teacher);
			vHolder.tvDate = (TextView) v.findViewById(R.id.tv_ingridvideo_date);
			vHolder.tvType = (TextView) v.findViewById(R.id.tv_ingridvideo_type);

			v.setTag(vHolder);
		} else {
			// Reused cell: clear the previous item's texts and put the placeholder back so nothing
			// from the old position shows while the new cover loads.
			vHolder = (VideoItemViewHolder) v.getTag();
			vHolder.tvDate.setText("");
			vHolder.tvDes.setText("");
			vHolder.tvTechear.setText("");
			vHolder.tvType.setText("");

			int w = (MBAApplication.WIDTH - DensityUtil.dip2px(mContext, 30)) / 2;
			int h = (int) (w / 1.6);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
			vHolder.ivImg.setLayoutParams(params);
			vHolder.ivImg.setImageBitmap(MBAApplication.SC_IMG);
		}

		VideoModel mVideo = mGridVideos.get(position);

		vHolder.tvDate.setText(mVideo.createTime);
		// 设置标题
		vHolder.tvDes.setText(mVideo.getShortName());
		// 设置教师
		vHolder.tvTechear.setText(mVideo.getTeacher4Display());
		// 设置类型
		vHolder.tvType.setText(mVideo.type);
		// All four listener callbacks are empty, so what the view shows on start, failure or
		// completion comes only from ImageLoader and the shared options.
		ImageLoader.getInstance().displayImage(mVideo.imgUrl, vHolder.ivImg, MBAApplication.options, new ImageLoadingListener() {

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

	public void setModels(ArrayList<VideoModel> newModels) {
		mGridVideos = newModels;
		notifyDataSetChanged();
	}

	/**
	 * Appends in place, so the list must already be non-null.
	 */
	public void addModels(ArrayList<VideoModel> newModels) {
		mGridVideos.addAll(newModels);
		notifyDataSetChanged();
	}

	/***********************************************************************
	 * 视频列表数据适配器的ViewHolder - GirdView形式的
	 ***********************************************************************/
	class VideoItemViewHolder {
		public ImageView ivImg = null;
		public TextView tvDes = null;
		public TextView tvTechear = null;
		public TextView tvDate = null;
		public TextView tvType = null;
	}

	@Override
	public int getCount() {
		return mGridVideos == null ? 0 : mGridVideos.size();
	}

	@Override
	public Object getItem(int position) {
		return mGridVideos == null ? null : mGridVideos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow the position, not the item, so after setModels the same id can name a
		// different video.
		return position;
	}
}
