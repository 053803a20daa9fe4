/*
 * Binds a list of DepartModel into two-column grid cells, each with an image whose height is the
 * width divided by 1.6, and text for name, location, year, content and count. A cell is hidden
 * when its model's isError is set. Cells are recycled through a view holder kept in the view's
 * tag. Before a recycled cell is rebound, its five texts are cleared and its image is reset to
 * MBAApplication.SC_IMG. setModels replaces the list and addModels appends to it, and both refresh
 * the grid.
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
import com.miteto.mba.model.DepartModel;
import com.miteto.mba.util.DensityUtil;
import com.miteto.mba.util.StringUtil;

import java.util.ArrayList;

public class DepartAdapter extends BaseAdapter{
	private LayoutInflater vInflater = null;
	/**
	 * May be null, in which case getCount reports 0; the caller's list is held as is, not copied.
	 */
	private ArrayList<DepartModel> mGridDps = null;
	private Context mContext = null;
	
	public DepartAdapter(Context context,ArrayList<DepartModel> models) {
		super();
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		this.mGridDps = models;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Matches getCount, which returns 0 for a null list, so binding only runs when there are
		// items.
		if (mGridDps != null && mGridDps.size() != 0) {
			VideoItemViewHolder holder;
			if (convertView == null) {
				holder = new VideoItemViewHolder();
				convertView = vInflater.inflate(R.layout.item_depart_gird, null);
				holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_dp_grid_img);
				// Two columns across the screen width less 30dp: with 90 px of margin on a 1080 px
				// screen, w is 495 and h is (int) (495 / 1.6) = 309, truncated from 309.375.
				int w = (MBAApplication.WIDTH - DensityUtil.dip2px(mContext, 30)) / 2;
				int h = (int) (w/1.6);
				// RelativeLayout params are used here, so the image's parent in item_depart_gird
				// must be a RelativeLayout for these params to fit.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
				holder.ivImg.setLayoutParams(params);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_dp_grid_name);
				holder.tvLoc = (TextView) convertView.findViewById(R.id.tv_dp_grid_loc);
				holder.tvYear = (TextView) convertView.findViewById(R.id.tv_dp_grid_year);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tv_dp_content);
				holder.tvCCount = (TextView) convertView.findViewById(R.id.tv_dp_conut);
				holder.rllRoot = (RelativeLayout) convertView.findViewById(R.id.rll_dp_root);
				convertView.setTag(holder);
			} else {
				holder = (VideoItemViewHolder) convertView.getTag();
				// All five texts and the image are reset so a recycled cell shows nothing from its
				// previous item while the new image loads.
				holder.tvYear.setText("");
				holder.tvName.setText("");
				holder.tvLoc.setText("");
				holder.tvCCount.setText("");
				holder.tvContent.setText("");
				holder.ivImg.setImageBitmap(MBAApplication.SC_IMG);
			}
			DepartModel model = mGridDps.get(position);
			// An error item keeps its grid slot, but its root becomes GONE.
			if(model.isError) {
				holder.rllRoot.setVisibility(View.GONE);
			} else {
				holder.rllRoot.setVisibility(View.VISIBLE);
				// Year, content and count come from the model's own formatting methods, while name
				// and address are passed through StringUtil.getShortX with 5, and with 5 and 2.
				holder.tvYear.setText(model.getYear4Display());
				holder.tvName.setText(StringUtil.getShortX(model.dplName,5));
				holder.tvLoc.setText(StringUtil.getShortX(model.address,5,2));
				holder.tvContent.setText(model.getShortContent());
				holder.tvCCount.setText(model.getCount4Display());
				// All loader callbacks are empty; the display options are shared from
				// MBAApplication.options.
				ImageLoader.getInstance().displayImage(model.imgUrl, holder.ivImg, MBAApplication.options,new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(ImageView iv) { }
					
					@Override
					public void onLoadingFailed(FailReason failReason, ImageView iv) { }
					
					@Override
					public void onLoadingComplete(Bitmap loadedImage, ImageView iv) { }

					@Override
					public void onLoadingCancelled(ImageView iv) {}
				});
			}
		}
		return convertView;
	}
	
	public void setModels(ArrayList<DepartModel> models) {
		this.mGridDps =models;
		notifyDataSetChanged();
	}
	
	public void addModels(ArrayList<DepartModel> models) {
		// Appends into the currently held list, so a non-null list must already be set; with a
		// null list the addAll call throws.
		this.mGridDps.addAll(models);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mGridDps == null ? 0 : mGridDps.size();
	}

	@Override
	public Object getItem(int position) {
		return mGridDps == null ? null : mGridDps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable across setModels or addModels.
		return position;
	}
	
	class VideoItemViewHolder{
		public ImageView ivImg = null;
		public TextView tvName = null;
		public TextView tvLoc = null;
		public TextView tvYear = null;
		public TextView tvContent = null;
		public TextView tvCCount = null;
		public RelativeLayout rllRoot = null;
	}
	
}
