/*
 * Shows a grid of videos whose list is supplied from outside through setData rather than loaded
 * here. onCreateView builds the grid and an adapter over the models list. setData hands a new list
 * to that adapter and hides the placeholder text once there are videos. Tapping a cell opens the
 * details screen for the video the adapter returns at that position.
 */
package com.miteto.mba.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.miteto.mba.BaseView;
import com.miteto.mba.R;
import com.miteto.mba.activity.VideoDetailsActivity;
import com.miteto.mba.adpter.GridVideoAdapter;
import com.miteto.mba.model.VideoModel;
import com.miteto.mba.view.PullToRefreshView;

import java.util.ArrayList;

public class TeadTabVideoFragment extends BaseView {

	private PullToRefreshView ptrStuff = null;
	private GridView gv = null;
	private ArrayList<VideoModel> models = new ArrayList<VideoModel>();
	private GridVideoAdapter adapter = null;
	private TextView tvText = null;

	public TeadTabVideoFragment(Context ctx) {
		super(ctx);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View messageLayout = inflater.inflate(
				R.layout.teadt_fragment_video, container, false);
		initList(messageLayout);
		return messageLayout;
	}

	private void initList(View view) {
		ptrStuff = (PullToRefreshView) view.findViewById(R.id.ptr_teadt_video);

		// Both pull gestures are switched off and no refresh listeners are registered, so this
		// view only wraps the grid.
		ptrStuff.disableLoadmore();
		ptrStuff.disableRefresh();
		gv = (GridView) view.findViewById(R.id.gv_teadt_video);
		tvText = (TextView) view.findViewById(R.id.tv_teadt_video);
		adapter = new GridVideoAdapter(getActivity(), models);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new ItemClick());
	}

	/**
	 * This does nothing until initList has created the adapter, so a list passed before
	 * onCreateView is lost. A null or empty list leaves tvText as it is, and nothing here makes
	 * tvText visible again once it is hidden.
	 */
	public void setData(ArrayList<VideoModel> videos) {
		if (adapter != null) {
			models = videos;
			adapter.setModels(models);
			if (models != null && models.size() > 0) {
				if (tvText != null) {
					tvText.setVisibility(View.GONE);
				}
			}
		}
	}

	class ItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions come from the adapter, so the cell the user tapped and the model it
			// returns stay in step after setData.
			Object obj = adapter.getItem(position);
			if (obj != null) {
				VideoModel stuff = (VideoModel) obj;
				VideoDetailsActivity.lauchSelf(getActivity(), stuff);
			}
		}
	}
}
