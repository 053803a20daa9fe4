/*
 * Shows one school's details: a header with name, cost, time and a banner image, plus a three-page
 * pager (intro, application timetable, videos) whose pages are views taken from fragments. A
 * caller starts it through one of two launchers that pass either a whole SchoolModel or only its
 * id. onCreate resolves the id, builds the views, fills them from any passed model, then requests
 * the full record and videos by id and fills them again. A check box marks the school as followed
 * in a local store and adds or removes its id as a push tag.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.miteto.mba.BaseActivity;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.fragment.ScdtTabContentFragment;
import com.miteto.mba.fragment.ScdtTabTimeTbFragment;
import com.miteto.mba.fragment.ScdtTabVideoFragment;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.imageloader.core.assist.FailReason;
import com.miteto.mba.imageloader.core.assist.ImageLoadingListener;
import com.miteto.mba.io.SchoolattDbManager;
import com.miteto.mba.io.SysinfoDbManager;
import com.miteto.mba.model.AdModel;
import com.miteto.mba.model.SchoolModel;
import com.miteto.mba.model.VideoModel;
import com.miteto.mba.protocol.SchoolProtocol;
import com.miteto.mba.view.InsideViewPager;
import com.miteto.mba.view.indicate.SlidingTabLayout;
import com.miteto.mba.view.indicate.XsPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 学校详情
 * @ClassName SchoolDetailsActivity
 */
public class SchoolDetailsActivity extends BaseActivity{

	private SlidingTabLayout mSlidingTabLayout;
	private InsideViewPager mViewPager;
	/**
	 * Tab titles indexed by pager position; getTabView reads menus[position], so this order must
	 * match the order in which page views are added to fragmengts in initView.
	 */
	private String [] menus = {"简介","申请时间表","视频"};
	/**
	 * Page views handed to XsPagerAdapter; each is the view returned by a fragment's onCreateView,
	 * not a Fragment attached through a manager.
	 */
	private ArrayList<View> fragmengts = new ArrayList<View>();
	
	/**
	 * Stays null when launched by id until the network reply arrives; setData does nothing while
	 * it is null.
	 */
	private SchoolModel model = null;
	
	private TextView tvTitleHead = null;
	private TextView tvTitle = null;
	private TextView tvCost = null;
	private TextView tvExtime = null;
	private ImageView ivImg = null;
	
	private ScdtTabContentFragment frContent = null;
	private ScdtTabTimeTbFragment frTimetb = null;
	private ScdtTabVideoFragment frVideo = null;
	
	/**
	 * Replaced only by a non-empty video list from the reply, so an empty reply keeps the current
	 * list.
	 */
	private ArrayList<VideoModel> videosData = new ArrayList<VideoModel>();
	/**
	 * An empty id makes getData skip the network request.
	 */
	private String id = "";
	
	private CheckBox cbAtt = null;
	
	/**
	 * Passes only the id with act "id", so the header stays empty until getData's reply arrives.
	 */
	public static void lauchSelfById(Context ctx,String id){
		Intent it = new Intent();
		it.putExtra("id", id);
		it.putExtra("act", "id");
        it.setClass(ctx, SchoolDetailsActivity.class);
        ctx.startActivity(it);
    }
	
	/**
	 * Passes the whole model with act "model" so the header can be filled before the reply;
	 * onCreate reads it back as a Serializable.
	 */
	public static void lauchSelf(Context ctx,SchoolModel model) {
        Intent it = new Intent();
        it.putExtra("model",model);
        it.putExtra("act", "model");
        it.setClass(ctx, SchoolDetailsActivity.class);
        ctx.startActivity(it);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_details);
		setBackBtn(R.id.iv_scdt_back);
		
		// The act extra decides where the id comes from; any other value leaves id empty and model
		// null, so nothing is loaded.
		String act = getIntent().getExtras().getString("act");
		if(act.equals("model")){
			Serializable ser = getIntent().getSerializableExtra("model");
			model = (SchoolModel)ser;
			id = model.id;
		}else if(act.equals("id")){
			id = getIntent().getExtras().getString("id");
		}
		//去除消息推送数据
		SysinfoDbManager.getInstance().deleteByotherIdAndTypeAysn(id, AdModel.ACT_SCHOOL);
		// Order matters: id must be resolved before setview reads the follow state, and setview
		// and initView must create the views and fragments that setData writes to.
		setview();
		initView();
		setData();
		getData();
	}

	private void getData() {
		if(!TextUtils.isEmpty(id)){
			// UI changes from the reply go through refreshUISafe; a null model in the reply keeps
			// the current one.
			SchoolProtocol.getScDtById(getApplicationContext(),id, new SchoolProtocol.ScDtListListner() {
				@Override
				public void onFinish(final SchoolModel dp,final ArrayList<VideoModel> videos) {
					refreshUISafe(new RefreshUiSafe() {
						@Override
						public void refreshUi() {
							if(dp!=null){
								model = dp;
							}
							if(videos!=null&&videos.size()>0){
								videosData = videos;
							}
							setData();
						}
					});
				}
				@Override
				public void onError(int errorCode, String errorMsg) {
					// A failed request only shows a toast; whatever the passed model filled in
					// stays on screen.
					showToast(errorMsg);
				}
			});
		}
	}
	
	/**
	 * Fills the header texts and pushes content, timetable and videos into the three page
	 * fragments; runs once with the launch model and again after the reply.
	 */
	private void setData() {
		if(model != null){
			tvTitleHead.setText(model.schoolName);
			tvTitle.setText(model.schoolName);
			tvCost.setText(model.getCost4Display());
			tvExtime.setText(model.getTime4Display());
			frContent.setData(model.content);
			frTimetb.setData(model.applyTime);
			frVideo.setData(videosData);
			
			if(!TextUtils.isEmpty(model.imgUrl)){
				// The listener's callbacks are empty; the loader just places the image into ivImg
				// using the application's shared display options.
				ImageLoader.getInstance().displayImage(model.imgUrl, ivImg, MBAApplication.options,new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(ImageView imageView) {}
					@Override
					public void onLoadingFailed(FailReason failReason, ImageView imageView) {}
					@Override
					public void onLoadingComplete(Bitmap loadedImage,ImageView imageView) {}
					@Override
					public void onLoadingCancelled(ImageView imageView) {}
				});
			}
		}
	}

	/**
	 * 设置基本属性
	 */
	private void setview() {

		tvTitleHead = (TextView)findViewById(R.id.tv_title_scdt_tname);
		tvTitle = (TextView)findViewById(R.id.tv_scdt_tname);
		tvCost = (TextView)findViewById(R.id.tv_scdt_loc);
		tvExtime = (TextView)findViewById(R.id.tv_scdt_ctime);
		ivImg = (ImageView)findViewById(R.id.iv_scdt_head);
		
		cbAtt = (CheckBox)findViewById(R.id.cb_scdt_att);
		// The saved state is applied before the listener is attached, so restoring a followed
		// school does not add it again or resend its tag.
		if(SchoolattDbManager.getInstance().isAdd(id)){
			cbAtt.setChecked(true);
		}	
		
		cbAtt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle updates the local follow store asynchronously and adds or removes a
				// one-element tag list holding this school id with the push service.
				if(isChecked){
					List<String> tags = new ArrayList<String>();
        			tags.add(id);
					SchoolattDbManager.getInstance().addAsyn(id);
					PushManager.setTags(getApplicationContext(), tags);
				}else{
					List<String> tags = new ArrayList<String>();
        			tags.add(id);
					SchoolattDbManager.getInstance().cancelAddAsyn(id);
					PushManager.delTags(getApplicationContext(), tags);
				}
			}
		});

		int w = MBAApplication.WIDTH;
		// Banner height keeps a 2.1:1 ratio to screen width: a width of 1080 gives 1080 / 2.1 =
		// 514.28, truncated to 514.
		int h = (int) (w / 2.1);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
		ivImg.setLayoutParams(params);
	}
	
	/**
	 * 初始化ViewPager
	 */
	private void initView() {
		mViewPager = (InsideViewPager) findViewById(R.id.scdt_pager);

		// Each fragment is built with the activity and its view is inflated directly with no
		// container or saved state.
		frContent = new ScdtTabContentFragment(this);
		fragmengts.add(frContent.onCreateView(getLayoutInflater(), null, null));
		frTimetb = new ScdtTabTimeTbFragment(this);
		fragmengts.add(frTimetb.onCreateView(getLayoutInflater(), null, null));
		frVideo = new ScdtTabVideoFragment(this);
		fragmengts.add(frVideo.onCreateView(getLayoutInflater(), null, null));
		

		XsPagerAdapter adapter = new XsPagerAdapter(this, fragmengts);

		mViewPager.setAdapter(adapter);
		mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs_scdt);
		mSlidingTabLayout.setBottomLineBolder(GlabolConst.DT_LINE_BOLDER);
		// Converts 15 and 10 density-independent units to pixels; at density 3.0 this gives 45 and
		// 30.
		final int padding = (int)(15 * getResources().getDisplayMetrics().density);
		final int bottom_padding = (int)(10 * getResources().getDisplayMetrics().density);
		mSlidingTabLayout.setXPadding(padding);
		
		mSlidingTabLayout.setTabCreater(new SlidingTabLayout.TabCreater() {
			@Override
			public void setTabView(View tabView, int position, boolean isSelect) {
				TextView tagTv = (TextView) tabView;
				if(isSelect){
					tagTv.setTextColor(Color.parseColor("#ff5c40"));
					tagTv.setTextSize(15);
				}else{
					tagTv.setTextColor(getResources().getColor(R.color.contentorltitle_text_color));
					tagTv.setTextSize(14);
				}
			}

			@Override
			public View getTabView(int position) {
        		TextView tagTv = new TextView(SchoolDetailsActivity.this);
        		tagTv.setGravity(Gravity.CENTER);
        		tagTv.setPadding(padding, 0, padding,bottom_padding);
        		tagTv.setText(menus[position]);
				return tagTv;
			}
        });
		
        //设置字体大小
		mSlidingTabLayout.setTextSize(14);
        mSlidingTabLayout.setType(1);
        mSlidingTabLayout.setDividerColors(getResources().getColor(android.R.color.transparent));
        mSlidingTabLayout.setSelectBitmap(R.drawable.tab_bg);
        mSlidingTabLayout.setViewPager(mViewPager);
		// All page change callbacks are empty.
		mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
	

}
