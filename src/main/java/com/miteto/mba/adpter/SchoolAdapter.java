/*
 * Fills the business-school grid from SchoolModel items. getView inflates a cell only when no
 * recycled view arrives, caches the image, four texts and the root layout in a holder kept as the
 * tag, and on reuse clears the texts and shows MBAApplication.SC_IMG before binding the item at
 * that position. The cover size is fixed once at inflation from the screen width, and the image
 * goes to ImageLoader with the shared options. setModels swaps the list and addModels appends,
 * each followed by a redraw.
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
import com.miteto.mba.model.SchoolModel;
import com.miteto.mba.util.DensityUtil;
import com.miteto.mba.util.StringUtil;

import java.util.ArrayList;

/*********************************************************************** 
 * 商学院GridView的数据适配器
 ***********************************************************************/
public class SchoolAdapter extends BaseAdapter {

	private LayoutInflater vInflater = null;
	/**
	 * Held by reference and may be null; getCount and getView treat null as empty, and getItem
	 * returns null.
	 */
	private ArrayList<SchoolModel> mGridSchools = null;
	private Context mContext = null;

	public SchoolAdapter(Context context, ArrayList<SchoolModel> mGridSchools) {
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		this.mGridSchools = mGridSchools;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View v, ViewGroup parent) {

		VideoItemViewHolder vHolder;

		// With no data the incoming view, possibly null, is returned as is.
		if (mGridSchools == null || mGridSchools.size() == 0) {
			return v;
		}

		if (v == null) {
			vHolder = new VideoItemViewHolder();

			// 引用一个View,因为一进来先走这里，所以在这里初始化
			v = vInflater.inflate(R.layout.item_school_gird, null);

			vHolder.ivImg = (ImageView) v.findViewById(R.id.iv_school_grid_img);
			// Two columns across the width left after 30dp of margins at a 1.6 ratio, e.g. WIDTH
			// 720 at 2x density: 30dp is 60px, w = (720 - 60) / 2 = 330, h = (int)(330 / 1.6) =
			// 206.
			int w = (MBAApplication.WIDTH - DensityUtil.dip2px(mContext, 30)) / 2;
			int h = (int) (w / 1.6);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);

			vHolder.ivImg.setLayoutParams(params);
			vHolder.tvName = (TextView) v.findViewById(R.id.tv_school_grid_name);
			vHolder.tvNeed = (TextView) v.findViewById(R.id.tv_school_grid_type);
			vHolder.tvExtime = (TextView) v.findViewById(R.id.tv_school_extime);
			vHolder.tvCost = (TextView) v.findViewById(R.id.tv_school_cost);
			vHolder.rllRoot = (RelativeLayout) v.findViewById(R.id.rll_school_root);

			v.setTag(vHolder);
		} else {
			// Reused cell: the image size is not set again here, since the params from inflation
			// stay on the view.
			vHolder = (VideoItemViewHolder) v.getTag();
			vHolder.tvExtime.setText("");
			vHolder.tvName.setText("");
			vHolder.tvNeed.setText("");
			vHolder.tvCost.setText("");

			vHolder.ivImg.setImageBitmap(MBAApplication.SC_IMG);
		}

		SchoolModel mSchool = mGridSchools.get(position);

		// The name is cut with StringUtil.getShortX at 7 before display; the other texts come from
		// the model's display getters.
		vHolder.tvExtime.setText(mSchool.getTime4Display());
		// 设置名称
		vHolder.tvName.setText(StringUtil.getShortX(mSchool.schoolName, 7));
		// 要求
		vHolder.tvNeed.setText(mSchool.getNeed4Display());
		// 费用
		vHolder.tvCost.setText(mSchool.getCost4Display());
		// The root is made visible on each bind, so every bound cell is shown.
		vHolder.rllRoot.setVisibility(View.VISIBLE);

		ImageLoader.getInstance().displayImage(mSchool.imgUrl, vHolder.ivImg, MBAApplication.options, new ImageLoadingListener() {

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

	public void setModels(ArrayList<SchoolModel> newModels) {
		mGridSchools = newModels;
		notifyDataSetChanged();
	}

	public void addModels(ArrayList<SchoolModel> newModels) {
		// Appends in place; the list must already be non-null.
		mGridSchools.addAll(newModels);
		notifyDataSetChanged();
	}

	/***********************************************************************
	 * 商学院列表数据适配器的ViewHolder - GirdView形式的
	 ***********************************************************************/
	class VideoItemViewHolder {
		public ImageView ivImg = null;
		public TextView tvName = null;
		public TextView tvNeed = null;
		public TextView tvExtime = null;
		public TextView tvCost = null;
		public RelativeLayout rllRoot = null;
	}

	@Override
	public int getCount() {
		return mGridSchools == null ? 0 : mGridSchools.size();
	}

	@Override
	public Object getItem(int position) {
		return mGridSchools == null ? null : mGridSchools.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
