/*
 * Lists the user's favorite videos in a grid, reading them from the local store behind
 * VideosCollDbManager. It reloads the first page on every onResume, so changes made on other
 * screens show up. Pages are read on a worker thread, continuing from the local_id of the last row
 * shown, and applied to mGridVideos through refreshUISafe. isLoadingData keeps one read running at
 * a time, and resetLoadingData clears it on each path of the callback.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.adpter.GridVideoAdapter;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.io.VideosCollDbManager;
import com.miteto.mba.model.VideoModel;
import com.miteto.mba.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 我的收藏的界面，展示收藏的视频列表界面
 */
public class VideosCollActivity extends BaseActivity implements View.OnClickListener {
    
    private ArrayList<VideoModel> mGridVideos = new ArrayList<VideoModel>();
    private GridView gridVideo = null;
    private PullToRefreshView ptr = null;
    private GridVideoAdapter videoAdapter = null;
    
    public static void lauchSelf(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, VideosCollActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videocoll);
        initGridVideo();
        setBackBtn(R.id.iv_mycoll_back);
    }
    
    /**
     * Runs on every return to the screen and also on the first start, which is where the first
     * page comes from.
     */
    @Override
    protected void onResume() {
        getVideoDatas(true, -1);
        super.onResume();
    }
    
    private void initGridVideo() {
        gridVideo = (GridView)findViewById(R.id.gv_mycoll);
        videoAdapter = new GridVideoAdapter(this, mGridVideos);
        ptr = (PullToRefreshView)findViewById(R.id.ptr_videocoll);
        gridVideo.setAdapter(videoAdapter);
        gridVideo.setOnItemClickListener(new OnVideoItemClick());
        // Pull-down refresh stays off; load-more stays off until a full first page turns it on.
        ptr.disableRefresh();
        ptr.disableLoadmore();
        ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Passes the last row's local_id so getCache continues after it. An empty grid
                // sends no request.
                if (mGridVideos.size() > 0) {
                    VideoModel model = mGridVideos.get(mGridVideos.size() - 1);
                    getVideoDatas(false, model.local_id);
                }
            }
        });
    }
    
    /**
     * first asks for the first page, and its callers pass -1 as lid for that read. Otherwise lid
     * is the local_id of the last row shown.
     */
    private void getVideoDatas(final boolean first, final int lid) {
        if (!isLoadingData) {
            isLoadingData = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<VideoModel> videos = VideosCollDbManager.getInstance()
                            .getCache(first, lid, GlabolConst.PAGE_COUNT);
                    refreshUISafe(new RefreshUiSafe() {
                        @Override
                        public void refreshUi() {
                            if (first) {
                                // An empty first page clears the grid, so removing the last
                                // favorite elsewhere leaves the grid empty on return.
                                if (videos == null || videos.size() == 0) {
                                    showToast("您还没有收藏任何视频");
                                    mGridVideos.clear();
                                    videoAdapter.setModels(mGridVideos);
                                    resetLoadingData();
                                    return;
                                }
                                // A first page of exactly PAGE_COUNT rows may have more after it,
                                // so load-more is enabled; a shorter page is the end and disables
                                // it.
                                if (videos.size() == GlabolConst.PAGE_COUNT) {
                                    ptr.enableLoadmore();
                                } else {
                                    ptr.disableLoadmore();
                                }
                            } else {
                                // An empty later page means the end, so load-more is switched off
                                // and further pulls stop.
                                if (videos == null || videos.size() == 0) {
                                    showToast("已经没有更多了");
                                    ptr.disableLoadmore();
                                    resetLoadingData();
                                    return;
                                }
                            }
                            // A first load replaces the rows because onResume reloads on each
                            // return; later pages are appended.
                            if (first) {
                                mGridVideos.clear();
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
            VideoDetailsActivity.lauchSelf(VideosCollActivity.this, model);
        }
    }
    
}
