/*
 * Shows the first-run guide. It records at once that the app has been used, then moves the three
 * guide images out of the layout and into a pager. Tapping the last page opens the main screen and
 * closes the guide.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.R;
import com.miteto.mba.io.SpManager;
import com.miteto.mba.view.indicate.XsPagerAdapter;

import java.util.ArrayList;

/**
 * @ClassName: GuideActivity
 * @Description:首次启动的引导页, 点击最后一页进入主界面
 */
public class GuideActivity extends BaseActivity {

	public static void lauchSelf(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, GuideActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// Recorded as soon as the guide opens, before any page is tapped, so leaving early still
		// counts as a first use.
		SpManager.getInstance().setUnFirsUse();

		// The three guide images are laid out in the layout and handed to the pager as its pages.
		ArrayList<View> pages = new ArrayList<View>();
		int[] ids = { R.id.iv_idguide1, R.id.iv_idguide2, R.id.iv_idguide3 };
		for (int id : ids) {
			// Each image is detached from its layout parent before the pager gets it, since
			// Android refuses to add a view that still has a parent.
			View page = findViewById(id);
			((ViewGroup) page.getParent()).removeView(page);
			pages.add(page);
		}
		// Only the last page reacts to taps; the earlier pages can only be swiped.
		pages.get(pages.size() - 1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.lauchSelf(GuideActivity.this);
				finish();
			}
		});
		((ViewPager) findViewById(R.id.viewpager_guide)).setAdapter(new XsPagerAdapter(this, pages));
	}
}
