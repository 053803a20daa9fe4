/*
 * Lists the user's watch history in a grid, reading it from the local store behind
 * VideosHistoryDbManager. It pages on a worker thread by the last row's local_id, as the favorites
 * screen does, but loads the first page only once, from onCreate. An optional "title" extra
 * replaces the screen title, and tapping a row opens VideoDetailsActivity.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.adpter.GridVideoAdapter;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.io.VideosHistoryDbManager;
import com.miteto.mba.model.VideoModel;
import com.miteto.mba.view.PullToRefreshView;

import java.util.ArrayList;

public class VideosHistoryActivity extends BaseActivity implements View.OnClickListener {

	private ArrayList<VideoModel> mGridVideos = new ArrayList<VideoModel>();
	private GridView gridVideo = null;
	private GridVideoAdapter videoAdapter = null;
	private PullToRefreshView ptr = null;

	public static void lauchSelf(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, VideosHistoryActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Same as lauchSelf(Context) but passes title as the "title" extra. An empty or null title
	 * leaves the layout's own title.
	 */
	public static void lauchSelf(Context context, String title) {
		Intent intent = new Intent();
		intent.putExtra("title", title);
		intent.setClass(context, VideosHistoryActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videocoll);
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.tv_mycoll_title)).setText(title);
		}
		initGridVideo();
		setBackBtn(R.id.iv_mycoll_back);
		// The only load of the first page: the list is filled once per activity instance and then
		// grows by pull-up.
		getVideoDatas(true, -1);
	}

	private void initGridVideo() {
		gridVideo = (GridView) findViewById(R.id.gv_mycoll);
		videoAdapter = new GridVideoAdapter(this, mGridVideos);
		gridVideo.setAdapter(videoAdapter);
		gridVideo.setOnItemClickListener(new OnVideoItemClick());

		ptr = (PullToRefreshView) findViewById(R.id.ptr_videocoll);
		ptr.disableRefresh();
		ptr.disableLoadmore();
		ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				if (mGridVideos.size() > 0) {
					VideoModel model = mGridVideos.get(mGridVideos.size() - 1);
					getVideoDatas(false, model.local_id);
				}
			}
		});
	}

	/**
	 * Appends each nonempty page to mGridVideos; first marks the initial read, for which the
	 * caller passes -1 as lid. resetLoadingData clears isLoadingData on every path of the
	 * callback.
	 */
	private void getVideoDatas(final boolean first, final int lid) {
		if (!isLoadingData) {
			isLoadingData = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					final ArrayList<VideoModel> videos = VideosHistoryDbManager.getInstance()
							.getCache(first, lid, GlabolConst.PAGE_COUNT);
					refreshUISafe(new RefreshUiSafe() {
						@Override
						public void refreshUi() {
							if (first) {
								if (videos == null || videos.size() == 0) {
									showToast("您还没有任何学习记录");
									resetLoadingData();
									return;
								}
								// Load-more turns on only when the first page is full, with
								// exactly PAGE_COUNT rows. initGridVideo disabled it, so a shorter
								// page leaves it off.
								if (videos.size() == GlabolConst.PAGE_COUNT) {
									ptr.enableLoadmore();
								}
							} else {
								// An empty later page means the history has no more rows, so
								// load-more is switched off.
								if (videos == null || videos.size() == 0) {
									showToast("已经没有更多了");
									ptr.disableLoadmore();
									resetLoadingData();
									return;
								}
							}
							mGridVideos.addAll(videos);
							videoAdapter.setModels(mGridVideos);
							resetLoadingData();
						}
					});
					hideList(ptr);
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {

	}

	class OnVideoItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			VideoModel model = mGridVideos.get(position);
			VideoDetailsActivity.lauchSelf(VideosHistoryActivity.this, model);
		}
	}

}
