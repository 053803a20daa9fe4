/*
 * Fills the lecturer grid from TeacherModel items. getView inflates a cell only when no recycled
 * view arrives, keeps the image, three texts and the root layout in a holder stored as the tag,
 * and on reuse clears the texts and shows MBAApplication.SC_IMG before binding. The photo is
 * square, sized once at inflation, and handed to ImageLoader with the shared options. setModels
 * swaps the list and addModels appends, each with a redraw.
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
import com.miteto.mba.model.TeacherModel;
import com.miteto.mba.util.DensityUtil;

import java.util.ArrayList;

/*********************************************************************** 
 * 讲师列表数据适配器 - GirdView形式的
 ***********************************************************************/
public class TeacherGridAdapter extends BaseAdapter {

	private LayoutInflater vInflater = null;
	/**
	 * Kept by reference and may be null; getCount and getView then treat it as empty, and getItem
	 * returns null.
	 */
	private ArrayList<TeacherModel> models = null;
	private Context mContext = null;

	public TeacherGridAdapter(Context context, ArrayList<TeacherModel> models) {
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		this.models = models;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View v, ViewGroup parent) {

		VideoItemViewHolder vHolder;

		// No data: return the incoming view, which may be null, without inflating.
		if (models == null || models.size() == 0) {
			return v;
		}

		if (v == null) {
			vHolder = new VideoItemViewHolder();

			// 引用一个View,因为一进来先走这里，所以在这里初始化
			v = vInflater.inflate(R.layout.item_teacher, null);

			vHolder.ivImg = (ImageView) v.findViewById(R.id.iv_it_teacher);
			// Two square columns in the width left after 40dp of margins, e.g. WIDTH 1080 at 3x
			// density: 40dp is 120px, so w = h = (1080 - 120) / 2 = 480.
			int w = (MBAApplication.WIDTH - DensityUtil.dip2px(mContext, 40))/2;
			int h = w;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);

			vHolder.ivImg.setLayoutParams(params);
			vHolder.tvName = (TextView) v.findViewById(R.id.tv_it_teachername);
			vHolder.tvSchoolName = (TextView) v.findViewById(R.id.tv_it_teacherunit);
			vHolder.tvteachWhat = (TextView) v.findViewById(R.id.tv_it_teachertype);
			vHolder.llRoot = (LinearLayout) v.findViewById(R.id.ll_it_teacher_root);

			v.setTag(vHolder);
		} else {
			// Reused cell: texts cleared and placeholder restored; the square size set at
			// inflation stays on the view and is not reapplied.
			vHolder = (VideoItemViewHolder) v.getTag();
			vHolder.tvName.setText("");
			vHolder.tvSchoolName.setText("");
			vHolder.tvteachWhat.setText("");

			vHolder.ivImg.setImageBitmap(MBAApplication.SC_IMG);
		}

		// position must be below getCount(); llRoot is then forced visible so each bound cell is
		// shown.
		TeacherModel mVideo = models.get(position);

		// 显示所有
		vHolder.llRoot.setVisibility(View.VISIBLE);
		// 设置姓名
		vHolder.tvName.setText(mVideo.getTeacherName4Dis());
		// 设置单位
		vHolder.tvSchoolName.setText(mVideo.teachWhere);
		// 设置类型
		vHolder.tvteachWhat.setText(mVideo.teachWhat);
		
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

	public void setModels(ArrayList<TeacherModel> newModels) {
		models = newModels;
		notifyDataSetChanged();
	}

	public void addModels(ArrayList<TeacherModel> newModels) {
		// Appends in place; models must be non-null here.
		models.addAll(newModels);
		notifyDataSetChanged();
	}

	/***********************************************************************
	 * 讲师列表数据适配器的ViewHolder - GirdView形式的
	 ***********************************************************************/
	class VideoItemViewHolder {
		public ImageView ivImg = null;
		public TextView tvName = null;
		public TextView tvSchoolName = null;
		public TextView tvteachWhat = null;
		public LinearLayout llRoot = null;
	}

	@Override
	public int getCount() {
		return models == null ? 0 : models.size();
	}

	@Override
	public Object getItem(int position) {
		return (models == null) ? null : models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they name places in the grid rather than particular lecturers.
		return position;
	}
}
