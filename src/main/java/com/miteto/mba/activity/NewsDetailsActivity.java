/*
 * Shows one news item's HTML body in a web view. It is launched either with a full NewsModel (act
 * "model"), which is rendered at once, or with only an id (act "id"). In both cases the item is
 * then fetched again by id and re-rendered when the reply arrives. On open it also deletes the
 * locally queued message for this id, and reloadData repeats the fetch.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.io.SysinfoDbManager;
import com.miteto.mba.model.AdModel;
import com.miteto.mba.model.NewsModel;
import com.miteto.mba.protocol.NewsProtocol;
import com.miteto.mba.view.MyWebView;

/**
 * @ClassName: NewsDetailsActivity
 * @Description:新闻详情界面
 */
public class NewsDetailsActivity extends BaseActivity  {

	private MyWebView mContentWv = null;
	private String id = "";
	private NewsModel model = null;

	public static void lauchSelfById(Context context, String id) {
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("act", "id");
		intent.setClass(context, NewsDetailsActivity.class);
		context.startActivity(intent);
	}

	public static void lauchSelf(Context context, NewsModel model) {
		Intent intent = new Intent();
		intent.putExtra("model", model);
		intent.putExtra("act", "model");
		intent.setClass(context, NewsDetailsActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		setBackBtn(R.id.iv_newdt_back);
		setErrorListner();
		mContentWv = (MyWebView) findViewById(R.id.contentWv);
		mContentWv.setAttr();
		
		Bundle b = getIntent().getExtras();
		// Both launchers put "act" and a matching extra. If neither branch matches, id stays empty
		// and getData sends nothing.
		String act = b.getString("act");

		if ("model".equals(act)) {
			model = (NewsModel) b.getSerializable("model");
			id = model.id;
		} else if ("id".equals(act)) {
			id = b.getString("id");
		}
		
		//删除本地队列消息
		SysinfoDbManager.getInstance().deleteByotherIdAndTypeAysn(id, AdModel.ACT_NEWS);
		
		setData();
		getData();
	}

	@Override
	protected void reloadData() {
		getData();
	}

	private void setData() {
		if (null != model) {
			// replaceAll reads this as a regex, but it has no metacharacters, so it matches
			// literally. For example, <img src="/byh_phone/a.jpg" becomes <img src=" +
			// IMG_SEVER_ROOT + /a.jpg", so the prefix must supply the removed path part.
			String regexString = "<img src=\"/byh_phone";
			String replaceWithString = "<img src=\""
					+ GlabolConst.IMG_SEVER_ROOT;
			String content = model.dtcontent.replaceAll(regexString,
					replaceWithString);
			mContentWv.setContentData(content);
			sethasData(null);
		}
	}

	private void getData() {
		if (!TextUtils.isEmpty(id)) {
			NewsProtocol.getNewsDtById(getApplicationContext(), id,
					new NewsProtocol.NewsDtListListner() {

						@Override
						public void onFinish(final NewsModel nm) {
							refreshUISafe(new RefreshUiSafe() {

								@Override
								public void refreshUi() {
									// A null reply switches to the error view even when content
									// from the launching model is already shown.
									if (null != nm) {
										model = nm;
										setData();
									}else{
										setErrData(null);
									}
								}
							});
						}

						@Override
						public void onError(int errorCode, String errorMsg) {
							setErrData(null);
						}
					});
		}
	}
}
