/*
 * Tests PullToRefreshView and SlidingTabLayout on a bare Activity using the app's layouts. The
 * pull test calls the refresh methods directly and drags with AppRun.drag, recording which
 * listener ran in calls. The tab test wires a pager of three TextViews to the tab strip and checks
 * the selection flags that TabCreater receives when either side moves.
 */
package com.miteto.mba.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miteto.mba.AppRun;
import com.miteto.mba.AppTest;
import com.miteto.mba.R;
import com.miteto.mba.view.indicate.SlidingTabLayout;
import com.miteto.mba.view.indicate.XsPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class PullAndTabsTest extends AppTest {

	@Test
	public void pullingRunsTheListenersUntilTheirEnds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.activity_news);
		PullToRefreshView ptr = (PullToRefreshView) activity.findViewById(R.id.ptr_news_ac);
		ListView list = (ListView) activity.findViewById(R.id.lv_news_ac);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		final ArrayList<String> calls = new ArrayList<String>();
		ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView v) { calls.add("header"); }
		});
		ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			public void onFooterRefresh(PullToRefreshView v) { calls.add("footer"); }
		});
		// Completing both ends before any refresh has begun calls no listener.
		ptr.onHeaderRefreshComplete();
		ptr.onFooterRefreshComplete();
		// disableRefresh does not stop headerRefreshing called directly, which still runs the
		// header listener and shows the refreshing label.
		ptr.disableRefresh();
		ptr.headerRefreshing();
		assertEquals(Arrays.asList("header"), calls);
		TextView text = (TextView) ptr.findViewById(R.id.pull_to_refresh_text);
		assertEquals(activity.getString(R.string.pull_to_refresh_refreshing_label), text.getText().toString());
		ptr.onHeaderRefreshComplete();
		// Completion resets the header text to its pull prompt.
		assertEquals(activity.getString(R.string.pull_header_to_refresh_label), text.getText().toString());

		// Both rows must be laid out before dragging, so the drag acts on a filled list.
		AppRun.waitUntil(() -> list.getChildCount() == 2);
		// Dragging from 600 to 200 reaches the footer and calls its listener once.
		AppRun.drag(ptr, 600, 200);
		assertEquals(Arrays.asList("header", "footer"), calls);
		AppRun.drag(ptr, 200, 700);
		assertEquals("pulling down after disableRefresh does nothing", 2, calls.size());
		ptr.onFooterRefreshComplete();
		// After disableLoadmore the same drag no longer reaches the footer listener.
		ptr.disableLoadmore();
		AppRun.drag(ptr, 600, 200);
		assertEquals(2, calls.size());
	}

	@Test
	public void theTabsFollowTheirPager() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View root = LayoutInflater.from(activity).inflate(R.layout.activity_stuff, null);
		activity.setContentView(root);
		ViewPager pager = (ViewPager) root.findViewById(R.id.stuff_pager);
		ArrayList<View> pages = new ArrayList<View>();
		for (int i = 0; i < 3; i++) pages.add(new TextView(activity));
		pager.setAdapter(new XsPagerAdapter(activity, pages));
		SlidingTabLayout tabs = (SlidingTabLayout) root.findViewById(R.id.sliding_tabs_stuff);
		// selected keeps the last isSelect flag for each position. tabViews keeps the views in
		// creation order, so setTabView can be checked to receive the view made for that position.
		final boolean[] selected = new boolean[3];
		final ArrayList<View> tabViews = new ArrayList<View>();
		tabs.setTabCreater(new SlidingTabLayout.TabCreater() {
			public View getTabView(int position) {
				View v = new TextView(activity);
				tabViews.add(v);
				return v;
			}
			public void setTabView(View tabView, int position, boolean isSelect) {
				assertTrue(tabView == tabViews.get(position));
				selected[position] = isSelect;
			}
		});
		tabs.setSelectBitmap(R.drawable.tab_bg);
		// setViewPager builds the tabs and marks position 0 as selected.
		tabs.setViewPager(pager);
		assertTrue(selected[0] && !selected[1] && !selected[2]);
		// Moving the pager to page 2 moves the selection with it.
		pager.setCurrentItem(2);
		assertTrue(!selected[0] && !selected[1] && selected[2]);
		// Clicking a tab moves the pager to that page, and the selection follows.
		tabViews.get(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(!selected[0] && selected[1] && !selected[2]);
	}
}
