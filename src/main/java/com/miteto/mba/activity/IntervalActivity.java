/*
 * Shows three tabs in a ViewPager, one per fragment class. Each fragment's view is built by
 * calling onCreateView directly and handed to XsPagerAdapter as a plain View, not attached through
 * a fragment manager. SlidingTabLayout builds each tab label from menus by index and restyles it
 * on selection.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.R;
import com.miteto.mba.fragment.IntervalTabQuntiFragment;
import com.miteto.mba.fragment.IntervalTabYaliFragment;
import com.miteto.mba.fragment.IntervalTabYanzhengXFragment;
import com.miteto.mba.view.indicate.SlidingTabLayout;
import com.miteto.mba.view.indicate.XsPagerAdapter;

import java.util.ArrayList;

public class IntervalActivity extends BaseActivity {

	/**
	 * Titles by position; the order must match the order views are added to fragmengts in
	 * initView.
	 */
	private String[] menus = {"压力","验证性","群体"};
	private SlidingTabLayout mSlidingTabLayout;
	private ViewPager mViewPager;
	/**
	 * Holds the built page views, not fragment instances.
	 */
	private ArrayList<View> fragmengts = new ArrayList<View>();

	
	public static void lauchSelf(Context context){
		Intent i = new Intent();
		i.setClass(context, IntervalActivity.class);
		context.startActivity(i);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interval);
		
		setBackBtn(R.id.iv_interval_back);
		initView();
		
	}

	private void initView() {

		mViewPager = (ViewPager)findViewById(R.id.interval_pager);
		IntervalTabYaliFragment fr1 = new IntervalTabYaliFragment(this);
		// Called with a null container and null saved state, only to get the page view.
		fragmengts.add(fr1.onCreateView(getLayoutInflater(), null, null));
		
		IntervalTabYanzhengXFragment fr2 = new IntervalTabYanzhengXFragment(this);
		fragmengts.add(fr2.onCreateView(getLayoutInflater(), null, null));
		
		IntervalTabQuntiFragment fr3 = new IntervalTabQuntiFragment(this);
		fragmengts.add(fr3.onCreateView(getLayoutInflater(), null, null));
		
		XsPagerAdapter adapter = new XsPagerAdapter(this, fragmengts);
		mViewPager.setAdapter(adapter);
		
		mSlidingTabLayout = (SlidingTabLayout)findViewById(R.id.sliding_tabs_interval);
		
		// Converts dp to pixels: at density 2.0 the padding is 20 px.
		final int padding = (int) (10 * getResources().getDisplayMetrics().density);
		final int oneDp = (int) (1 * getResources().getDisplayMetrics().density);
		mSlidingTabLayout.setXPadding(padding);
		mSlidingTabLayout.setTabCreater(new SlidingTabLayout.TabCreater() {
			
			@Override
			public void setTabView(View view, int tabIndex, boolean isSelect) {
				TextView tagTv = (TextView) view;
				if(isSelect){
					tagTv.setTextColor(Color.parseColor("#ff5c40"));
					tagTv.setTextSize(17f);
				}else{
					tagTv.setTextColor(Color.WHITE);
					tagTv.setTextSize(15f);
				}
			}
			
			@Override
			public View getTabView(int tabIndex) {
				TextView tagTv = new TextView(IntervalActivity.this);
				tagTv.setGravity(Gravity.CENTER);
				tagTv.setPadding(padding, 0, padding, 0);
				tagTv.setText(menus[tabIndex]);
				return tagTv;
			}
		});
		
		// Customize tab colors
		mSlidingTabLayout.setTextSize(18);
		mSlidingTabLayout.setType(1);
		mSlidingTabLayout.setDividerColors(getResources().getColor(android.R.color.transparent));
		mSlidingTabLayout.setSelectBitmap(R.drawable.tab_bg);

		mSlidingTabLayout.setViewPager(mViewPager);
		// Every callback here is empty, so page changes need no extra handling in this activity.
		mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
	}

}
