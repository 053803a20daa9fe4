/*
 * Binds a list of CaseModel into two-column grid cells, each with a square image, a shortened name
 * and a shortened school name. A cell is hidden when its model's isError is set. Cells are
 * recycled through a view holder kept in the view's tag. Before a recycled cell is rebound, its
 * texts are cleared and its image is reset to the shared placeholder MBAApplication.SC_IMG.
 * setModels replaces the list and addModels appends to it, and both refresh the grid.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.imageloader.core.assist.FailReason;
import com.miteto.mba.imageloader.core.assist.ImageLoadingListener;
import com.miteto.mba.model.CaseModel;
import com.miteto.mba.util.DensityUtil;
import com.miteto.mba.util.StringUtil;

import java.util.ArrayList;

public class CaseGridAdapter extends BaseAdapter{
	private LayoutInflater vInflater = null;
	/**
	 * May be null, in which case getCount reports 0; the caller's list is held as is, not copied.
	 */
	private ArrayList<CaseModel> mGridCases = null;
	private Context mContext = null;
	
	public CaseGridAdapter(Context context,ArrayList<CaseModel> models) {
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		this.mGridCases = models;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Matches getCount, which returns 0 for a null list, so binding only runs when there are
		// items.
		if (mGridCases != null && mGridCases.size() != 0) {
			VideoItemViewHolder holder;
			if (convertView == null) {
				holder = new VideoItemViewHolder();
				convertView = vInflater.inflate(R.layout.item_grid_case, null);
				holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_caimg);
				// Screen width minus 30dp, split between two columns: if 30dp is 90 px on a 1080
				// px wide screen, each image is (1080 - 90) / 2 = 495 px square.
				int w = (MBAApplication.WIDTH - DensityUtil.dip2px(mContext, 30)) / 2;
				int h = w;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
				holder.ivImg.setLayoutParams(params);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_ca_name);
				holder.tvSchoolName = (TextView) convertView.findViewById(R.id.tv_ca_school);
				holder.llRoot = (LinearLayout) convertView.findViewById(R.id.ll_ca_root);
				convertView.setTag(holder);
			} else {
				holder = (VideoItemViewHolder) convertView.getTag();
				// Clearing the text and setting the placeholder image keeps a recycled cell from
				// showing the previous item while the new image loads.
				holder.tvName.setText("");
				holder.tvSchoolName.setText("");
				holder.ivImg.setImageBitmap(MBAApplication.SC_IMG);
			}
			CaseModel model = mGridCases.get(position);
			// An error item still takes a grid slot, but its root becomes GONE, so it shows as
			// empty.
			if(model.isError) {
				holder.llRoot.setVisibility(View.GONE);
			} else {
				holder.llRoot.setVisibility(View.VISIBLE);
				// The name is passed through StringUtil.getShortX with 7 and the school name with
				// 15.
				holder.tvName.setText(StringUtil.getShortX(model.tname,7));
				holder.tvSchoolName.setText(StringUtil.getShortX(model.schoolName,15));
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
	
	public void setModels(ArrayList<CaseModel> models) {
		this.mGridCases =models;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends into the currently held list, so the adapter must already hold a non-null list; with
	 * a null list the addAll call throws.
	 */
	public void addModels(ArrayList<CaseModel> models) {
		this.mGridCases.addAll(models);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mGridCases == null ? 0 : mGridCases.size();
	}

	@Override
	public Object getItem(int position) {
		return mGridCases == null ? null : mGridCases.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable across setModels or addModels.
		return position;
	}
	
	class VideoItemViewHolder{
		public ImageView ivImg = null;
		public TextView tvName = null;
		public TextView tvSchoolName = null;
		public LinearLayout llRoot = null;
	}
}
