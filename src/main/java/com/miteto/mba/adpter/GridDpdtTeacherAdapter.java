/*
 * Binds a list of TeacherModel into three-column grid cells, each with a square image and a name
 * shortened through StringUtil.getShortX. Cells are recycled through a view holder kept in the
 * view's tag. Before a recycled cell is rebound, the name is cleared and the image is reset to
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
import com.miteto.mba.model.TeacherModel;
import com.miteto.mba.util.DensityUtil;
import com.miteto.mba.util.StringUtil;

import java.util.ArrayList;

/**
 * 部门介绍界面的团队老师适配器
 */
public class GridDpdtTeacherAdapter extends BaseAdapter{
	private LayoutInflater vInflater = null;
	/**
	 * May be null, in which case getCount reports 0; the caller's list is held as is, not copied.
	 */
	private ArrayList<TeacherModel> models = null;
	private Context mContext = null;
	
	public GridDpdtTeacherAdapter(Context context,ArrayList<TeacherModel> models) {
		super();
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		this.models = models;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Matches getCount, which returns 0 for a null list, so binding only runs when there are
		// items.
		if (models != null && models.size() != 0) {
			VideoItemViewHolder holder;
			if (convertView == null) {
				holder = new VideoItemViewHolder();
				convertView = vInflater.inflate(R.layout.item_dpdt_teacher, null);
				holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_dpdt_it_teacher);
				// Three columns across the screen width less 16dp: with 48 px of margin on a 1080
				// px screen, each image is (1080 - 48) / 3 = 344 px square.
				int w = (MBAApplication.WIDTH - DensityUtil.dip2px(mContext, 16)) / 3;
				int h = w;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
				holder.ivImg.setLayoutParams(params);
				holder.tvTechear = (TextView) convertView.findViewById(R.id.tv_dpdt_it_tname);
				convertView.setTag(holder);
			} else {
				holder = (VideoItemViewHolder) convertView.getTag();
				// Clearing the name and setting the placeholder keeps a recycled cell from showing
				// the previous teacher while the new image loads.
				holder.tvTechear.setText("");
				holder.ivImg.setImageBitmap(MBAApplication.SC_IMG);
			}
			// Unlike the other grid adapters, every item is bound here; there is no error flag
			// that hides a cell.
			TeacherModel model = models.get(position);
			holder.tvTechear.setText(StringUtil.getShortX(model.name,5));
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
		return convertView;
	}
	
	public void setModels(ArrayList<TeacherModel> models) {
		this.models =models;
		notifyDataSetChanged();
	}
	
	public void addModels(ArrayList<TeacherModel> models) {
		// Appends into the currently held list, so a non-null list must already be set; with a
		// null list the addAll call throws.
		this.models.addAll(models);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models == null ? 0 : models.size();
	}

	@Override
	public Object getItem(int position) {
		return models == null ? null : models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable across setModels or addModels.
		return position;
	}
	
	class VideoItemViewHolder{
		public ImageView ivImg = null;
		public TextView tvTechear = null;
	}
	
}
