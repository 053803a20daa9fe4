/*
 * Hosts the four main tabs. Their fragments are already in the layout, and the bottom bar is built
 * from one inflated indicator per tab. showTab makes one fragment visible, swaps the icons and
 * text colours of all four indicators, and calls onDisPlay on the chosen fragment. Starting the
 * activity also starts Baidu push work.
 */
package com.miteto.mba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.miteto.mba.BaseActivity;
import com.miteto.mba.BaseFragment;
import com.miteto.mba.R;

/**
 * @ClassName: MainActivity
 * @Description:主界面, 首页/资讯/论坛/我的 四个标签
 */
public class MainActivity extends BaseActivity {

	/**
	 * TABS, TITLES, ICONS and ICONS_SELECTED are read by the same index, so a tab added to one of
	 * them needs an entry at the same place in the others.
	 */
	private static final int[] TABS = { R.id.tab_index, R.id.tab_news, R.id.tab_bbs, R.id.tab_mine };
	private static final int[] TITLES = { R.string.str_tab_index, R.string.str_tab_news,
			R.string.str_tab_bbs, R.string.str_tab_mine };
	private static final int[] ICONS = { R.drawable.tab_index_normal, R.drawable.tab_news_normal,
			R.drawable.tab_bbs_normal, R.drawable.tab_pc_normal };
	private static final int[] ICONS_SELECTED = { R.drawable.tab_index, R.drawable.tab_news,
			R.drawable.tab_bbs, R.drawable.tab_pc };

	private View[] indicators = new View[TABS.length];

	public static void lauchSelf(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		// NEW_TASK lets a context that is not an activity start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		PushManager.startWork(getApplicationContext());

		// The four fragments stand in the layout; the bottom bar shows one at a time.
		LinearLayout bar = (LinearLayout) findViewById(android.R.id.tabs);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < TABS.length; i++) {
			indicators[i] = inflater.inflate(R.layout.tab_host_item, bar, false);
			((TextView) indicators[i].findViewById(R.id.tabhost_item_content_field)).setText(TITLES[i]);
			// A final copy is needed because the click listener captures the index.
			final int tab = i;
			indicators[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(tab);
				}
			});
			// A width of 0 with weight 1 gives each indicator an equal share of the bar.
			bar.addView(indicators[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		}
		// Called only after the loop, because showTab reads every entry of indicators.
		showTab(0);
	}

	/** Marks the current tab and tells its fragment that it is shown. */
	private void showTab(int current) {
		// Every tab is set on each call, so the previously selected one is reset without being
		// tracked.
		for (int i = 0; i < TABS.length; i++) {
			findViewById(TABS[i]).setVisibility(i == current ? View.VISIBLE : View.GONE);
			((ImageView) indicators[i].findViewById(R.id.iv_tab_item))
					.setImageResource(i == current ? ICONS_SELECTED[i] : ICONS[i]);
			((TextView) indicators[i].findViewById(R.id.tabhost_item_content_field))
					.setTextColor(getResources().getColor(i == current ? R.color.tab_text_color_selected
							: R.color.tab_text_color_normal));
		}
		((BaseFragment) getSupportFragmentManager().findFragmentById(TABS[current])).onDisPlay();
	}
}
