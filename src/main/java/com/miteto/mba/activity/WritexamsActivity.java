/*
 * Shows a screen with two tabs in a pager and, on every creation, starts an asynchronous delete of
 * stored records through SysinfoDbManager. If the intent carries an id, the delete is by that id
 * with type ACT_WRITE; otherwise deleteWriteAysn runs. initView builds each page by calling a
 * fragment class's onCreateView directly and keeps only the returned View. Those views go into an
 * XsPagerAdapter, and a SlidingTabLayout is bound to the pager, with a TabCreater that makes and
 * styles the tab labels.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.R;
import com.miteto.mba.fragment.WriteaxamTabAllFragment;
import com.miteto.mba.fragment.WriteaxamTabEnFragment;
import com.miteto.mba.io.SysinfoDbManager;
import com.miteto.mba.model.AdModel;
import com.miteto.mba.view.indicate.SlidingTabLayout;
import com.miteto.mba.view.indicate.XsPagerAdapter;

import java.util.ArrayList;

public class WritexamsActivity extends BaseActivity {
	private ViewPager mViewPager;
	private SlidingTabLayout mSlidingTabLayout;
	
	/**
	 * Tab labels: getTabView reads menus[index], so this array needs one entry per page in
	 * fragmengts, in the same order.
	 */
	private String[] menus = new String[]{"综合","英语"};
	/**
	 * Holds the page views returned by onCreateView, not the fragment objects; the index of each
	 * view is its tab index.
	 */
	private ArrayList<View> fragmengts = new ArrayList<View>();
	
	/**
	 * Replaced in onCreate by the "id" extra, which may be null when the one-argument launcher was
	 * used.
	 */
	private String otherId = "";
	
	/**
	 * Sends no "id" extra, so onCreate takes the deleteWriteAysn branch.
	 */
	public static void lauchSelf(Context c) {
		Intent it = new Intent();
		it.setClass(c, WritexamsActivity.class);
		c.startActivity(it);
	}
	
	/**
	 * The id goes under the key "id", the same key onCreate reads back.
	 */
	public static void lauchSelf(Context c,String id) {
		Intent it = new Intent();
		it.putExtra("id", id);
		it.setClass(c, WritexamsActivity.class);
		c.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_writexam);
		setBackBtn(R.id.iv_writexam_back);
		initView();
		// A null or empty "id" both count as absent. Only a non-empty id deletes by otherId with
		// type ACT_WRITE.
		otherId = getIntent().getStringExtra("id");
		if(!TextUtils.isEmpty(otherId)) {
			SysinfoDbManager.getInstance().deleteByotherIdAndTypeAysn(otherId, AdModel.ACT_WRITE);
		} else {
			SysinfoDbManager.getInstance().deleteWriteAysn();
		}
	}
	
	private void initView() {
		mViewPager = (ViewPager)findViewById(R.id.writexam_pager);
		WriteaxamTabAllFragment fr1 = new WriteaxamTabAllFragment(this);
		// onCreateView is called with a null container and null state; only the resulting view is
		// stored, and the fragment object is not kept by this activity.
		fragmengts.add(fr1.onCreateView(getLayoutInflater(), null, null));
		WriteaxamTabEnFragment fr2 = new WriteaxamTabEnFragment(this);
		fragmengts.add(fr2.onCreateView(getLayoutInflater(), null, null));
		XsPagerAdapter adapter = new XsPagerAdapter(this, fragmengts);
		mViewPager.setAdapter(adapter);
		
		mSlidingTabLayout = (SlidingTabLayout)findViewById(R.id.sliding_tabs_writexam);
		// Converts 10dp to pixels, e.g. 30 px at density 3.0; the same value is the layout's X
		// padding and each tab's left and right padding.
		final int padding = (int) (10*getResources().getDisplayMetrics().density);
		mSlidingTabLayout.setXPadding(padding);
		mSlidingTabLayout.setTabCreater(new SlidingTabLayout.TabCreater() {
				
				@Override
				public void setTabView(View v, int index, boolean isSelect) {
					TextView tagTv = (TextView) v;
					// The selected tab is drawn in the accent colour at 17sp and every other tab
					// in white at 15sp, so size and colour show the current page.
					if(isSelect) {
						tagTv.setTextColor(Color.parseColor("#ff5c40"));
						tagTv.setTextSize(17);
					} else {
						tagTv.setTextColor(Color.WHITE);
						tagTv.setTextSize(15);
					}
				}
				
				@Override
				public View getTabView(int index) {
					TextView tagTv = new TextView(WritexamsActivity.this);
					tagTv.setGravity(Gravity.CENTER);
					tagTv.setPadding(padding, 0, padding, 0);
					tagTv.setText(menus[index]);
					return tagTv;
				}
			});
			mSlidingTabLayout.setTextSize(18);
			mSlidingTabLayout.setType(1);
			mSlidingTabLayout.setDividerColors(getResources().getColor(android.R.color.transparent));
			mSlidingTabLayout.setSelectBitmap(R.drawable.tab_bg);
			mSlidingTabLayout.setViewPager(mViewPager);
			// All three callbacks are empty, so page changes trigger nothing beyond what the tab
			// layout does itself.
			mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) { }
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
				
				@Override
				public void onPageScrollStateChanged(int state) { }
			});
	}

}
