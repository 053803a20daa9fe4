/*
 * Builds one tab per page of a ViewPager inside a horizontally scrolling strip and keeps the
 * selected tab in step with the pager. setViewPager reads the tab creator, text size and type only
 * while it builds the tabs, so these must be set before it is called, and the pager must already
 * have its adapter. A page change, or a tab tap that goes through the pager, runs select. select
 * updates TabStrip.selected and each tab's state, scrolls that tab to the middle and redraws.
 * TabStrip then draws the dividers, the optional dashed line and the select bitmap under the
 * selected tab.
 */
package com.miteto.mba.view.indicate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of a ViewPager, made by the TabCreater; the selected tab is marked with the
 * select bitmap and follows the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	public interface TabCreater {
		View getTabView(int position);

		void setTabView(View tabView, int position, boolean isSelect);
	}

	private final TabStrip strip;
	private TabCreater tabCreater;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageListener;
	/**
	 * In sp; only tabs made by defaultTab use it.
	 */
	private int textSize = 14;
	private int type = 0;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		strip = new TabStrip(context);
		addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void setTabCreater(TabCreater creater) {
		tabCreater = creater;
	}

	/** Dash gap of the dashed line under the tabs; 0 draws none. */
	public void setBottomLineBolder(int gap) {
		strip.dashGap = gap;
		strip.invalidate();
	}

	/** Space between a tab's edge and its marker. */
	public void setXPadding(int px) {
		strip.xPadding = px;
		strip.invalidate();
	}

	public void setTextSize(int sp) {
		textSize = sp;
	}

	/** 1: the tabs share the width equally; otherwise each is as wide as its content. */
	public void setType(int type) {
		this.type = type;
	}

	public void setDividerColors(int... colors) {
		// Only the first colour is used; with none the dividers are drawn with 0, which is fully
		// transparent.
		strip.dividerColor = colors.length > 0 ? colors[0] : 0;
		strip.invalidate();
	}

	public void setSelectBitmap(int drawableRes) {
		strip.selectBitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
		strip.invalidate();
	}

	/**
	 * setViewPager installs the pager's listener, which forwards every event here, so this may be
	 * set before or after it.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Clearing first keeps a second call from adding a second row of tabs.
		strip.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tab = tabCreater != null ? tabCreater.getTabView(i) : defaultTab(adapter, i);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			// Type 1 gives every tab width 0 and weight 1, so the tabs split the strip equally.
			LinearLayout.LayoutParams lp = type == 1
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			strip.addView(tab, lp);
		}
		// This replaces any listener already set on the pager.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
				if (pageListener != null) {
					pageListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPx) {
				if (pageListener != null) {
					pageListener.onPageScrolled(position, offset, offsetPx);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (pageListener != null) {
					pageListener.onPageScrollStateChanged(state);
				}
			}
		});
		// The current page gets no onPageSelected call, so it is marked here.
		select(pager.getCurrentItem());
	}

	private View defaultTab(PagerAdapter adapter, int position) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		tv.setText(adapter.getPageTitle(position));
		return tv;
	}

	private void select(int position) {
		strip.selected = position;
		for (int i = 0; i < strip.getChildCount(); i++) {
			if (tabCreater != null) {
				tabCreater.setTabView(strip.getChildAt(i), i, i == position);
			}
			// The selected state lets state-list drawables and colours of the tab follow the
			// selection as well.
			strip.getChildAt(i).setSelected(i == position);
		}
		View tab = strip.getChildAt(position);
		if (tab != null) {
			// Centres the tab: a tab at left 400 and 100 wide, in a view 300 wide, scrolls to 400
			// - (300 - 100) / 2 = 300, so the tab shows from 100 to 200.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		strip.invalidate();
	}

	private static class TabStrip extends LinearLayout {
		int selected = 0;
		int xPadding = 0;
		int dashGap = 0;
		int dividerColor = 0;
		Bitmap selectBitmap;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		TabStrip(Context context) {
			super(context);
			// LinearLayout skips onDraw unless this is cleared.
			setWillNotDraw(false);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int h = getHeight();
			// The paint is shared, so the dash effect left from the last draw has to be cleared
			// before the solid dividers are drawn.
			paint.setPathEffect(null);
			paint.setColor(dividerColor);
			for (int i = 1; i < getChildCount(); i++) {
				int x = getChildAt(i).getLeft();
				// A divider at the left edge of every tab but the first, over the middle half of
				// the height: with h 40 it runs from 10 to 30.
				canvas.drawLine(x, h / 4, x, h * 3 / 4, paint);
			}
			if (dashGap > 0) {
				paint.setColor(0xffcccccc);
				// Dashes and gaps are both dashGap pixels long, on the bottom row of pixels.
				paint.setPathEffect(new DashPathEffect(new float[] { dashGap, dashGap }, 0));
				canvas.drawLine(0, h - 1, getWidth(), h - 1, paint);
			}
			View tab = getChildAt(selected);
			if (tab != null && selectBitmap != null) {
				// The marker is no taller than the strip, sits on its bottom and is inset by
				// xPadding on each side: a tab from 0 to 120 with xPadding 10 gets a marker from
				// 10 to 110.
				int markH = Math.min(selectBitmap.getHeight(), h);
				canvas.drawBitmap(selectBitmap, null, new Rect(tab.getLeft() + xPadding, h - markH,
						tab.getRight() - xPadding, h), null);
			}
		}
	}
}
