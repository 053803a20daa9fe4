/*
 * A BaseView tab that shows a static grid of videos, with both pull directions off, and opens the
 * details of the tapped video. setData may be called before or after onCreateView: the list is
 * kept in models and handed to the adapter once it exists, and initList starts from whatever was
 * stored.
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

public class DpdtTabVideoFragment extends BaseView {

	private PullToRefreshView ptrStuff = null;
	private GridView gv = null;
	private ArrayList<VideoModel> models = null;
	private GridVideoAdapter adapter = null;
	/**
	 * Empty-state text. It stays visible until a non-empty list arrives, and nothing in this class
	 * shows it again afterwards.
	 */
	private TextView tvText = null;

	public DpdtTabVideoFragment(Context context) {
		super(context);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View messageLayout = inflater.inflate(R.layout.dpdt_fragment_video,
				container, false);
		initList(messageLayout);
		return messageLayout;
	}

	private void initList(View view) {
		ptrStuff = (PullToRefreshView) view.findViewById(R.id.ptr_dpdt_video);
		gv = (GridView) view.findViewById(R.id.gv_dpdt_video);
		tvText = (TextView) view.findViewById(R.id.tv_dpdt_video);
		// The adapter may be built with a null list when no data has been set yet.
		adapter = new GridVideoAdapter(mContext, models);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new ItemClick());
		ptrStuff.disableRefresh();
		ptrStuff.disableLoadmore();
		if (models != null && models.size() > 0) {
			tvText.setVisibility(View.GONE);
		}
	}

	public void setData(ArrayList<VideoModel> videos) {
		models = videos;
		if (adapter != null) {
			adapter.setModels(models);
		}
		// tvText is checked because this can run before initList has found the view.
		if (models != null && models.size() > 0 && tvText != null) {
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
				VideoDetailsActivity.lauchSelf(mContext, stuff);
			}
		}

	}
}
