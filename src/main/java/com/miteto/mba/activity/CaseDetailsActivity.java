/*
 * Shows one case's details: name, signature, school, HTML content, a round head image and a grid
 * of related videos, with a share button. The act extra chooses whether the Intent carries a whole
 * CaseModel or only an id. With a model the screen is filled at once by setData; in both cases
 * getData then fetches the details by id through CaseProtocol and fills the screen again.
 * isLoadingData, inherited from BaseActivity, keeps to one fetch at a time. reloadData, an error
 * item in the video grid and a share attempt made before data arrives all retry through getData.
 */
package com.miteto.mba.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.miteto.mba.imageloader.core.assist.FailReason;
import com.miteto.mba.imageloader.core.assist.ImageLoadingListener;
import com.miteto.mba.io.SysinfoDbManager;
import com.miteto.mba.model.AdModel;
import com.miteto.mba.model.CaseModel;
import com.miteto.mba.model.VideoModel;
import com.miteto.mba.protocol.CaseProtocol;
import com.miteto.mba.view.MyWebView;
import com.miteto.mba.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class CaseDetailsActivity extends BaseActivity {
	/**
	 * Null until a model comes from the Intent or from a successful fetch; setData, setImg and
	 * showShare all check it.
	 */
	private CaseModel model = null;
	private TextView tvTitle = null;
	private ImageView ivHead = null;
	private TextView tvName = null;
	private TextView tvSchool = null;
	private TextView tvSign = null;
	private MyWebView tvContent = null;
	private LinearLayout llLine = null;
	/**
	 * Case id used for fetching; getData does nothing while it is empty.
	 */
	private String id = "";
	/**
	 * The list the grid shows; a fetch that returns a non-empty list replaces it whole.
	 */
	private ArrayList<VideoModel> mGridVideos = new ArrayList<VideoModel>();
	private NoScrollGridView gridVideo = null;
	private GridVideoAdapter videoAdapter = null;
	private TextView tvNovideo = null;
	/**
	 * Passing the whole model lets the screen be filled before the network reply arrives.
	 */
	public static void lauchSelf(Context ctx,CaseModel model){
		Intent it = new Intent();
		it.putExtra("model", model);
		it.putExtra("act", "model");
		it.setClass(ctx, CaseDetailsActivity.class);
		ctx.startActivity(it);
	}
	
	/**
	 * Any act value other than "model" makes onCreate read the id extra instead.
	 */
	public static void lauchSelfById(Context ctx,String id){
		Intent it = new Intent();
		it.putExtra("id", id);
		it.putExtra("act", "act");
		it.setClass(ctx, CaseDetailsActivity.class);
		ctx.startActivity(it);
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_details);
		setBackBtn(R.id.iv_cad_back);
		setErrorListner();
		String type = getIntent().getStringExtra("act");
		// The act extra must be present; in the "model" branch the id is taken from the passed
		// model.
		if(type.equals("model")){
			model = (CaseModel) getIntent().getSerializableExtra("model");
			id = model.id;
		}else {
			id = getIntent().getStringExtra("id");
		}
		tvNovideo = (TextView) findViewById(R.id.tv_novideoc);
		tvNovideo.setVisibility(View.GONE);
		// The grid and its adapter must exist before getData, whose callback calls
		// videoAdapter.setModels.
		initGridVideo();
		SysinfoDbManager.getInstance().deleteByotherIdAndTypeAysn(id, AdModel.ACT_CASE);

		ivHead = (ImageView) findViewById(R.id.iv_headiconcd);
		tvTitle = (TextView) findViewById(R.id.tv_title_cad_tname);
		tvName = (TextView) findViewById(R.id.tv_cad_tname);
		tvSign = (TextView) findViewById(R.id.tv_cad_sighname);
		tvContent = (MyWebView) findViewById(R.id.tv_cad_content);
		tvContent.setAttr();
		tvSchool = (TextView) findViewById(R.id.tv_cad_tschool);
		findViewById(R.id.iv_cad_sharecase).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		// With an Intent model the views are filled at once; with only an id, model is still null
		// and setData returns without changes.
		setData();
		// setLayerType exists only from API 11, hence the version check; on those versions this
		// layout is drawn through a software layer.
		if (Build.VERSION.SDK_INT >= 11) {
			llLine = (LinearLayout) findViewById(R.id.ll_cdxuline);
			llLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		getData();
	}

	@Override
	protected void reloadData() {
		getData();
	}
	
	private void initGridVideo() {
		gridVideo = (NoScrollGridView) findViewById(R.id.grid_maybelikevideoc);
		videoAdapter = new GridVideoAdapter(CaseDetailsActivity.this,
				mGridVideos);
		gridVideo.setAdapter(videoAdapter);
		gridVideo.setOnItemClickListener(new OnVideoItemClick());
	}

	/**
	 * An error placeholder item retries the fetch, a video with a URL opens the player, and any
	 * other item only shows a toast.
	 */
	class OnVideoItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			VideoModel model = mGridVideos.get(position);
			if (model.isError) {
				getData();
			} else if(model != null && !TextUtils.isEmpty(model.videoUrl)){
				ActivityPlayVideo.lauchSeft(CaseDetailsActivity.this, model);
			} else {
				showToast("未获取到播放地址");
			}
		}
	}

	/**
	 * Sharing needs a loaded model that is not an error item; otherwise it starts a fetch and asks
	 * the user to try again later.
	 */
	private void showShare() {

		if (model == null || model.isError) {
			getData();
			showToast("数据未加载完全, 请稍后再试。");
			return;
		}
		ShareSDK.initSDK(this);
		final OnekeyShare oks = new OnekeyShare();
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				showToast("分享失败");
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
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// The share link is the server root constant followed by the case id, e.g. root + "42" for
		// id "42"; the same link serves as title URL, URL and site URL.
		String title = GlabolConst.CA_SHARE_SEVER_ROOT+model.id;
		oks.addHiddenPlatform(WechatFavorite.NAME);// 取消微信收藏
		oks.setTitle(model.schoolName+":"+model.tname);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(title);
		// Html.fromHtml strips the markup so the share text holds plain text only.
		String myn = Html.fromHtml(model.content).toString();
		oks.setText("来自烤面MBA:"+myn+" 详情请看:"+title);

		oks.setUrl(title);
		// setImageUrl是网络图片的地址
		oks.setImageUrl(model.imgUrl);
		oks.setComment("来自烤面MBA:"+model.schoolName);
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(title);
		oks.show(CaseDetailsActivity.this);
	}

	
	/**
	 * The two early returns prevent a second request while one is running and skip fetching
	 * without an id; both callbacks clear isLoadingData.
	 */
	private void getData() {
		if (isLoadingData) {
			return;
		}
		if (TextUtils.isEmpty(id)) {
			return;
		}
		isLoadingData = true;
		CaseProtocol.getCaseDtById(this, id, new CaseProtocol.CaseDtListListner() {

			@Override
			public void onFinish(final CaseModel cm,final ArrayList<VideoModel> videos) {
				refreshUISafe(new RefreshUiSafe() {
					@Override
					public void refreshUi() {
						// A null case counts as a failure and shows the error state. If the video
						// list is empty, the old grid items stay and the no-video text is shown.
						if (cm != null) {
							model = cm;
							if(videos != null && videos.size() > 0){
								// The grid listener indexes mGridVideos, so it must be the same
								// list the adapter shows.
								mGridVideos = videos;
								videoAdapter.setModels(mGridVideos);
								tvNovideo.setVisibility(View.GONE);
							}else {
								tvNovideo.setVisibility(View.VISIBLE);
							}
							setData();
						} else {
							setErrData(null);
						}
						isLoadingData = false;
					}
				});
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				refreshUISafe(new RefreshUiSafe() {
					@Override
					public void refreshUi() {
						isLoadingData = false;
						setErrData(null);
					}
				});
			}
		});
	}

	private void setData() {
		if (model == null) {
			return;
		}
		tvName.setText(model.tname);
		tvSign.setText(model.signName);
		// Image paths in the content that begin with /byh_phone are rewritten to start with
		// IMG_SEVER_ROOT: <img src="/byh_phone/a.jpg" becomes <img src="ROOT/a.jpg", dropping the
		// /byh_phone part.
		String regexString = "<img src=\"/byh_phone";
		String replaceWithString = "<img src=\""+GlabolConst.IMG_SEVER_ROOT;
		String content = model.content.replaceAll(regexString, replaceWithString);
		tvContent.setContentData(content);
		tvSchool.setText(model.schoolName);
		setImg();
		sethasData(null);
	}

	private void setImg() {
		if (model == null) {
			return;
		}
		// Only failure is handled here: the head falls back to a local round placeholder, posted
		// through refreshUi.
		ImageLoader.getInstance().displayRoundImage(model.imgUrl,
				ivHead, MBAApplication.options,new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(ImageView iv) {
					}
					@Override
					public void onLoadingFailed(FailReason failReason, ImageView iv) {
						refreshUi.post(new Runnable() {
							@Override
							public void run() {
								ivHead.setImageResource(R.drawable.round_head_fg);
							}
						});
					}
					@Override
					public void onLoadingComplete(final Bitmap loadedImage, ImageView iv) {}
					@Override
					public void onLoadingCancelled(ImageView iv) {}});
	}
}
