/*
 * Shows a fixed grid of videos that a caller supplies through setData, with a text view that is
 * hidden once videos are present. Pull-to-refresh is turned off in both directions, so the grid
 * changes only through setData. A tap opens VideoDetailsActivity for the model at that position.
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

public class ScdtTabVideoFragment extends BaseView {

	private PullToRefreshView ptrStuff = null;
	private GridView gv = null;
	private ArrayList<VideoModel> models = null;
	private GridVideoAdapter adapter = null;
	private TextView tvText = null;

	public ScdtTabVideoFragment(Context context) {
		super(context);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View messageLayout = inflater.inflate(R.layout.scdt_fragment_video,
				container, false);
		initList(messageLayout);
		return messageLayout;
	}

	private void initList(View view) {
		ptrStuff = (PullToRefreshView) view.findViewById(R.id.ptr_scdt_video);
		gv = (GridView) view.findViewById(R.id.gv_scdt_video);
		tvText = (TextView) view.findViewById(R.id.tv_scdt_video);
		// The adapter starts with models, which is null at this point because setData ignores any
		// call made before the adapter exists.
		adapter = new GridVideoAdapter(getActivity(), models);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new ItemClick());
		ptrStuff.disableRefresh();
		ptrStuff.disableLoadmore();
	}

	/**
	 * An empty or null list still reaches the adapter but leaves tvText as it was, so this method
	 * only ever hides the text and never shows it again.
	 */
	public void setData(ArrayList<VideoModel> videos) {
		if (adapter != null) {
			models = videos;
			adapter.setModels(models);
			if (models != null && models.size() > 0 && tvText != null)
				tvText.setVisibility(View.GONE);
		}

	}

	class ItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Object obj = adapter.getItem(position);
			if (obj != null) {
				VideoModel stuff = (VideoModel) obj;
				VideoDetailsActivity.lauchSelf(getActivity(), stuff);
			}
		}
	}

}
