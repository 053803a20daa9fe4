/*
 * Shows the details of one video. The screen is reached with either a bare id or a full model, and
 * it then fetches fresh details and a list of related videos from the server. onCreate parses the
 * intent, binds the views and renders any model it already has through setData, then calls
 * getData. The fetch callback replaces the model and the grid list on the UI thread and renders
 * again. Rendering, the favourite toggle, playback and sharing all share the id and model fields,
 * and isLoadingData keeps a second request from starting while one is pending.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.adpter.GridVideoAdapter;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.io.SysinfoDbManager;
import com.miteto.mba.io.VideosCollDbManager;
import com.miteto.mba.io.VideosHistoryDbManager;
import com.miteto.mba.model.AdModel;
import com.miteto.mba.model.VideoModel;
import com.miteto.mba.protocol.VideoProtocol;
import com.miteto.mba.view.NoScrollGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoDetailsActivity extends BaseActivity implements View.OnClickListener {

	private VideoModel model = null;
	private ImageView ivPlay = null;
	private ImageView ivVideo = null;
	private ArrayList<VideoModel> mGridVideos = new ArrayList<VideoModel>();
	private NoScrollGridView gridVideo = null;
	private GridVideoAdapter videoAdapter = null;
	private TextView tvTitle = null;
	private TextView tvTeacher = null;
	private TextView tvTime =null;
	private TextView tvType = null;
	private TextView tvDes =null;
	private String id = "";
	private ImageView ivColl = null;
	private TextView tvNovideo =null;
	
	/**
	 * Opens the screen with only an id, so the text views stay empty until getData returns.
	 */
	public static void lauchSelfById(Context context, String id){
		Intent intent = new Intent();
		intent.putExtra("act", "id");
		intent.putExtra("id", id);
		intent.setClass(context, VideoDetailsActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Passes the whole model as a Serializable extra so setData can fill the views before any
	 * network reply.
	 */
	public static void lauchSelf(Context context, VideoModel model){
		Intent intent = new Intent();
		intent.putExtra("model", model);
		intent.putExtra("act", "model");
		intent.setClass(context, VideoDetailsActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_details);
		// "act" selects which extra carries the video. Any other value, or a null model extra,
		// leaves id empty, and getData then returns without requesting.
		String act = getIntent().getExtras().getString("act");
		if("id".equals(act)){
			id =  getIntent().getExtras().getString("id");
		}else if("model".equals(act)){
			Serializable ser = getIntent().getExtras().getSerializable("model");
			if(ser !=null){
				this.model = (VideoModel)ser;
				this.id = model.id;
			}
		}
		
		// Uses the id resolved just above, so it must stay after the intent parsing. Before that,
		// id is still the empty default.
		SysinfoDbManager.getInstance().deleteByotherIdAndTypeAysn(id, AdModel.ACT_VIDEO);
		tvTitle = (TextView) findViewById(R.id.tv_vd_title1);
		tvTeacher = (TextView) findViewById(R.id.tv_vd_teacher);
		tvTime = (TextView) findViewById(R.id.tv_vd_ctime);
		tvType = (TextView) findViewById(R.id.tv_vd_type);
		tvDes = (TextView) findViewById(R.id.tv_vd_des);
		ivPlay = (ImageView) findViewById(R.id.iv_vd_play);
		ivPlay.setOnClickListener(this);
		ivVideo = (ImageView) findViewById(R.id.iv_vd_yulan);
		ivColl = (ImageView) findViewById(R.id.iv_vd_coll);
		ivColl.setOnClickListener(this);
		tvNovideo = (TextView) findViewById(R.id.tv_novideo);
		// Stays hidden until a fetch reports no related videos or fails.
		tvNovideo.setVisibility(View.GONE);
		findViewById(R.id.iv_vd_share).setOnClickListener(this);
		
		initGridVideo();
		scrollView((ScrollView) findViewById(R.id.sll_container),false);
		setBackBtn(R.id.iv_vd_back);
		
		// Rendering before fetching lets a passed-in model appear at once. With an id only, just
		// the favourite icon can be updated here.
		setData();
		getData();
	}

	private void getData(){
		// Blocks overlapping requests, which grid retry taps and the share button can also
		// trigger. An empty id means there is nothing to ask for.
		if(isLoadingData || TextUtils.isEmpty(id))return;
		isLoadingData = true;
		VideoProtocol.getVideoDtById(getApplicationContext(), id,
				new VideoProtocol.VideoDtListListner() {
					@Override
					public void onFinish(final VideoModel vm,final ArrayList<VideoModel> videos) {
						if(vm !=null){
							// The history entry is written on the callback's thread, before the
							// hop to the UI thread.
							VideosHistoryDbManager.getInstance().saveCache(vm);
						}
						refreshUISafe(new RefreshUiSafe() {
							@Override
							public void refreshUi() {
								// Cleared on the UI thread so that a later getData call is allowed
								// again.
								isLoadingData = false;
								if (vm != null) {
									model = vm;
									// A null or empty list keeps the grid's previous contents and
									// only shows the no-video notice.
									if (videos != null && videos.size() >0) {
										mGridVideos = videos;
										videoAdapter.setModels(mGridVideos);
										tvNovideo.setVisibility(View.GONE);
									}else{
										tvNovideo.setVisibility(View.VISIBLE);
									}
									// Re-renders every text field and the preview image from the
									// fetched model.
									setData();
								}
							}
						});
					}

					@Override
					public void onError(int errorCode, String errorMsg) {
						refreshUISafe(new RefreshUiSafe() {
							@Override
							public void refreshUi() {
								// A failure keeps whatever model is already shown and only reveals
								// the notice.
								isLoadingData = false;
								tvNovideo.setVisibility(View.VISIBLE);
							}
						});
					}
				});
		
	}
	
	private void setData(){
		if(model !=null){
			tvTitle.setText(model.name);
			tvDes.setText(model.descript);
			tvTeacher.setText(model.getTeacher4DisplayWhole());
			tvTime.setText(model.createTime);
			tvType.setText(model.type);
			if(!TextUtils.isEmpty(model.imgUrl))ImageLoader.getInstance().displayImage(model.imgUrl,ivVideo,MBAApplication.options);
		}
		
		// Only switches the icon to the done state. If the id is not stored, the icon keeps its
		// layout image, and onClick's toggle handles switching back.
		if(VideosCollDbManager.getInstance().isExist(id)){
			ivColl.setImageResource(R.drawable.coll_done);
		}
		
		
	}

	private void initGridVideo() {
		gridVideo = (NoScrollGridView) findViewById(R.id.grid_maybelikevideo);
		videoAdapter = new GridVideoAdapter(this, mGridVideos);
		gridVideo.setAdapter(videoAdapter);
		gridVideo.setOnItemClickListener(new OnVideoItemClick());
	}

	class OnVideoItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			VideoModel model = mGridVideos.get(position);
			// An item flagged isError acts as a retry button that re-runs the detail fetch instead
			// of opening a video.
			if(model.isError){
				getData();
			}else{
				VideoDetailsActivity.lauchSelf(VideoDetailsActivity.this, model);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_vd_share:
			showShare();
			break;
			
		case R.id.iv_vd_coll:
			// The database check and write run on a new thread, and each icon change is posted
			// back through refreshUISafe. An existing entry is removed. Otherwise the current
			// model is saved, and if no model has loaded yet, nothing happens.
			new Thread(new Runnable(){

				@Override
				public void run() {
					if(VideosCollDbManager.getInstance().isExist(id)){
						VideosCollDbManager.getInstance().deleteById(id);
						refreshUISafe(new RefreshUiSafe() {
							@Override
							public void refreshUi() {
								ivColl.setImageResource(R.drawable.coll);
							}
						});
					}else if(model !=null){
						VideosCollDbManager.getInstance().saveCache(model);
						refreshUISafe(new RefreshUiSafe() {
							@Override
							public void refreshUi() {
								ivColl.setImageResource(R.drawable.coll_done);
							}
						});
					}
				}
				
			}).start();;
			
			break;

		case R.id.iv_vd_play:
			// Playback needs a loaded model with a non-empty videoUrl. Otherwise the user gets a
			// toast.
			if(model !=null && !TextUtils.isEmpty(model.videoUrl)){
				ActivityPlayVideo.lauchSeft(this, model);
			}else{
				showToast("未获取到播放地址");
			}
			break;
		}

	}
	
	private void showShare() {
		// Sharing needs a fully loaded model, so this path starts a fetch and asks the user to try
		// again later.
		if (model == null||model.isError ) {
			showToast("数据未加载完全, 请稍后再试。");
			getData();
			return;
		}
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setCallback(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				showToast("分享失败");
				Log.e("Throwable ", t+"" );
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				showToast("分享成功");
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1) {
				showToast("取消分享");
			}
		});
		// The link is the constant root with the id appended. For id "42", it is the root followed
		// by "42".
		String shareUrl = GlabolConst.VD_SHARE_SEVER_ROOT + this.model.id;
		
		// 去除微信收藏
		oks.addHiddenPlatform(WechatFavorite.NAME);
		oks.setTitle(model.name);
		oks.setTitleUrl(shareUrl);
		// The share text joins a fixed prefix, the description and the link.
		oks.setText("来自烤面MBA:   " +model.descript + " 详情:" + shareUrl);
		oks.setUrl(shareUrl);
		oks.setImageUrl(model.imgUrl);
		oks.setComment("来自烤面MBA:" +model.name);
		oks.setSite(this.getString(R.string.app_name));
		oks.setSiteUrl(shareUrl);
		// 启动分享GUI
		oks.show(VideoDetailsActivity.this);
	}

}
