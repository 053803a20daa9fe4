/*
 * Shows one DepartModel record: a header with name, year, location and image, plus three pages
 * (introduction text, teachers, videos) under sliding tabs. It opens either with a full model,
 * which is drawn at once, or with just an id. Either way the id is then used to fetch the full
 * record, which replaces the model and fills the three pages. The order in onCreate matters: views
 * are looked up and the pages built before the first setData, because setData writes into them.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.fragment.DpdtTabContentFragment;
import com.miteto.mba.fragment.DpdtTabTeacherFragment;
import com.miteto.mba.fragment.DpdtTabVideoFragment;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.imageloader.core.assist.FailReason;
import com.miteto.mba.imageloader.core.assist.ImageLoadingListener;
import com.miteto.mba.io.SysinfoDbManager;
import com.miteto.mba.model.AdModel;
import com.miteto.mba.model.DepartModel;
import com.miteto.mba.model.TeacherModel;
import com.miteto.mba.model.VideoModel;
import com.miteto.mba.protocol.DepartProtocol;
import com.miteto.mba.view.InsideViewPager;
import com.miteto.mba.view.indicate.SlidingTabLayout;
import com.miteto.mba.view.indicate.XsPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class DepartDetailsActivity extends BaseActivity {
	private SlidingTabLayout mSlidingTabLayout;
	private InsideViewPager mViewPager;
	/**
	 * Tab titles. The title at index i labels the i-th view added to fragmengts in initView, so
	 * the two orders must agree.
	 */
	private String[] menus = new String[] { "简介", "名师", "视频" };
	private ArrayList<View> fragmengts = new ArrayList<View>();
	/**
	 * Record on display: the one passed in, if any, and later the fetched one. When opened by id
	 * it stays null until the fetch succeeds.
	 */
	private DepartModel model = null;

	private TextView tvTitle = null;
	private TextView tvLoc = null;
	private TextView tvYear = null;
	private ImageView ivImg = null;
	private DpdtTabContentFragment frContent=null;
	private DpdtTabTeacherFragment frTeacher=null;
	private DpdtTabVideoFragment frVideo=null;

	private String id = ""; 

	/**
	 * Opens the screen by id only. act tells onCreate which extra to read.
	 */
	public static void lauchSelfById(Context cx, String id) {
		Intent i = new Intent();
		i.putExtra("id", id);
		i.putExtra("act", "id");
		i.setClass(cx, DepartDetailsActivity.class);
		cx.startActivity(i);
	}

	/**
	 * Passes the whole model, so the header can show before the fetch returns.
	 */
	public static void lauchSelf(Context cx, DepartModel model) {
		Intent i = new Intent();
		i.putExtra("model", model);
		i.putExtra("act", "model");
		i.setClass(cx, DepartDetailsActivity.class);
		cx.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_depart_details);
		setBackBtn(R.id.iv_dpdt_back);

		String act = getIntent().getExtras().getString("act");

		// In the model case the id comes from the model. Any other act value leaves id empty, and
		// then getData sends nothing.
		if (act.equals("model")) {
			 Serializable ser= getIntent().getSerializableExtra("model");
			model = (DepartModel) ser;
			id = model.id;
		} else if (act.equals("id")) {
			id = getIntent().getExtras().getString("id");
		}
		// Clears the stored sysinfo records of type ACT_DEPARTMENT for this id.
		SysinfoDbManager.getInstance().deleteByotherIdAndTypeAysn(id, AdModel.ACT_DEPARTMENT);

		// setview and initView create the views and pages that setData writes to, so they must run
		// first. getData then updates them from the server.
		setview();

		initView();
		setData();
		getData();
	}

	private void getData() {
		if (!TextUtils.isEmpty(id)) {
			DepartProtocol.getDpDtById(getBaseContext(), id,
					new DepartProtocol.DpdtDtListListner() {

						@Override
						public void onFinish(final DepartModel dp,
								final ArrayList<TeacherModel> teachers,
								final ArrayList<VideoModel> videos) {
							refreshUISafe(new RefreshUiSafe() {

								@Override
								public void refreshUi() {
									// Each part is applied only when it is non-null, so a reply
									// missing a part keeps what is already shown. A new model is
									// redrawn through setData.
									if (dp != null) {
										model = dp;
										setData();
										if (!TextUtils
												.isEmpty(model.content)) {
											frContent.setData(model.content);
										}
									}
									if (teachers != null) {
										frTeacher.setData(teachers);
									}
									if (videos != null) {
										frVideo.setData(videos);
									}
								}
							});

						}

						@Override
						public void onError(int errorCode, String errorMsg) {
							showToast(errorMsg);
						}
					});
		}
	}

	private void setData() {
		if (model != null) {
			// An empty name keeps the title from the layout. Year and location are always
			// overwritten with the model's display strings.
			if (!TextUtils.isEmpty(model.dplName)) {
				tvTitle.setText(model.dplName);
			}
			tvYear.setText(model.getYear4DisplayDt());
			tvLoc.setText(model.getLoc4Display());
			if(!TextUtils.isEmpty(model.content)){
				frContent.setData(model.content);
			}

			// The image loads only when there is a URL. Every loading callback does nothing.
			if (!TextUtils.isEmpty(model.imgUrl)) {

				ImageLoader.getInstance().displayImage(model.imgUrl, ivImg,
						MBAApplication.options, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(ImageView arg0) {

							}

							@Override
							public void onLoadingFailed(FailReason arg0,
									ImageView arg1) {

							}

							@Override
							public void onLoadingComplete(Bitmap arg0,
									ImageView arg1) {

							}

							@Override
							public void onLoadingCancelled(ImageView arg0) {
							}

						});
			}
		}

	}
	

	private void setview() {
		tvTitle = (TextView) findViewById(R.id.tv_dpdt_tname);
		tvLoc = (TextView) findViewById(R.id.tv_dpdt_loc);
		tvYear = (TextView) findViewById(R.id.tv_dpdt_ctime);
		ivImg = (ImageView) findViewById(R.id.iv_dpdt_head);

		// Header height is the width divided by 2.1 and truncated: a screen 1080 pixels wide gives
		// 514.
		int w = MBAApplication.WIDTH;
		int h = (int) (w / 2.1);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				w, h);
		ivImg.setLayoutParams(params);

	}


	private void initView() {
		findViewById(R.id.ll_dpdtiwantreport).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The report screen gets the full model when one is loaded, otherwise just
						// the id.
						if(model!=null){
							 ReportActivity.lauchSelf(DepartDetailsActivity.this,model);	
						}else{
							ReportActivity.lauchSelf(DepartDetailsActivity.this, id);	
						}
					

					}
				});
		mViewPager = (InsideViewPager) findViewById(R.id.dpdt_pager);
		 // Each page's view is built by calling onCreateView directly, with no container or saved
		 // state. The pager shows these views, and the fragment objects are kept so getData can
		 // fill them later.
		 frContent = new DpdtTabContentFragment(this);
		fragmengts.add(frContent.onCreateView(getLayoutInflater(), null, null));
		frTeacher = new DpdtTabTeacherFragment(this);
		fragmengts.add(frTeacher.onCreateView(getLayoutInflater(), null, null));
		frVideo = new DpdtTabVideoFragment(this);
		fragmengts.add(frVideo.onCreateView(getLayoutInflater(), null, null));

		XsPagerAdapter adapter = new XsPagerAdapter(this, fragmengts);

		mViewPager.setAdapter(adapter);
		mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs_dpdt);

		mSlidingTabLayout.setBottomLineBolder(GlabolConst.DT_LINE_BOLDER);

		// Tab padding of 15 dp in pixels: at density 2 this is 30.
		final int padding = (int) (15 * getResources().getDisplayMetrics().density);
		final int i = (int) (1 * getResources().getDisplayMetrics().density);
		mSlidingTabLayout.setXPadding(padding);

		mSlidingTabLayout.setTabCreater(new SlidingTabLayout.TabCreater() {

			@Override
			public void setTabView(View view, int position, boolean isSelect) {
				TextView tagTv = (TextView) view;
				// The selected tab is drawn in orange at size 20. The others are size 18 in the
				// content title colour.
				if (isSelect) {
					tagTv.setTextColor(Color.parseColor("#ff5c40"));
					tagTv.setTextSize(20);

				} else {
					tagTv.setTextColor(getResources().getColor(
							R.color.contentorltitle_text_color));
					tagTv.setTextSize(18);
				}

			}

			@Override
			public View getTabView(int position) {
				TextView tagTv = new TextView(DepartDetailsActivity.this);
				tagTv.setGravity(Gravity.CENTER);
				tagTv.setPadding(padding, 0, padding, 0);
				tagTv.setText(menus[position]);
				return tagTv;
			}
		});

		mSlidingTabLayout.setTextSize(20);

		mSlidingTabLayout.setType(1);
		mSlidingTabLayout.setDividerColors(getResources().getColor(
				android.R.color.transparent));
		mSlidingTabLayout.setSelectBitmap(R.drawable.tab_bg);

		// Tabs are bound to the pager here, after the tab creator and styling above are set.
		mSlidingTabLayout.setViewPager(mViewPager);
		mSlidingTabLayout
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});

	}

	@Override
	public void finish() {
		super.finish();
	}
}
