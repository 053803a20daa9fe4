/*
 * Shows a list of ads as pages of a ViewPager with one dot per page below it, and can turn the
 * pages by itself. setData builds an image and a dot for each ad and hands the images to a new
 * XsPagerAdapter. The page-change listener and the scroller both work from the shared pages list
 * and dots group. The scroller reposts itself on the view's handler while the view is attached,
 * and the autoScroll flag lets it resume after a detach.
 */
package com.miteto.mba.view.ad;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.model.AdModel;
import com.miteto.mba.view.indicate.XsPagerAdapter;

import java.util.ArrayList;

/** The banner: one page per ad, dots under it, and pages that turn by themselves. */
public class MarqueeImage extends LinearLayout {
	/**
	 * Milliseconds between automatic page turns, and before the first one.
	 */
	private static final long SCROLL_DELAY = 4000;

	public interface OnClickImage {
		void onClickImage(int pos);
	}

	private final ViewPager pager;
	private final LinearLayout dots;
	private ArrayList<View> pages = new ArrayList<View>();
	private OnClickImage clickListener;
	private boolean autoScroll = false;

	/**
	 * Moves one page forward and wraps around: with 3 pages, page 2 goes to (2 + 1) % 3 = 0. With
	 * one page or none it only reposts itself.
	 */
	private final Runnable scroller = new Runnable() {
		@Override
		public void run() {
			if (pages.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
			}
			postDelayed(this, SCROLL_DELAY);
		}
	};

	public MarqueeImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is attached to this view, so the lookups below find the inflated children.
		LayoutInflater.from(context).inflate(R.layout.marquee_image, this, true);
		pager = (ViewPager) findViewById(R.id.marquee_image_viewpager);
		dots = (LinearLayout) findViewById(R.id.marquee_image_bottomviewgroup);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	public void setData(ArrayList<AdModel> ads) {
		// A new list each time, so the scroller sees the new page count.
		pages = new ArrayList<View>();
		dots.removeAllViews();
		for (int i = 0; i < ads.size(); i++) {
			AdModel ad = ads.get(i);
			ImageView iv = ad.ivContainer != null ? ad.ivContainer : new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// An ad marked ACT_ERROR shows its local errorRes and loads nothing.
			if (ad.action == AdModel.ACT_ERROR) {
				iv.setImageResource(ad.errorRes);
			} else {
				ImageLoader.getInstance().displayImage(ad.imgUrl, iv, MBAApplication.options);
			}
			// Copied so that each click listener reports its own index.
			final int pos = i;
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onClickImage(pos);
					}
				}
			});
			pages.add(iv);
			ImageView dot = new ImageView(getContext());
			dot.setPadding(GlabolConst.AD_PADDING, 0, GlabolConst.AD_PADDING, 0);
			dots.addView(dot);
		}
		pager.setAdapter(new XsPagerAdapter(getContext(), pages));
		showDot(0);
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			((ImageView) dots.getChildAt(i)).setImageResource(i == position ? R.drawable.dotactive
					: R.drawable.dotinactive);
		}
	}

	public void setScrollerAnimation(AccordionTransformer transformer) {
		pager.setPageTransformer(true, transformer);
	}

	public void startAutoScroller() {
		autoScroll = true;
		// Removing first keeps repeated calls from queueing a second runnable, which would turn
		// the pages twice as often.
		removeCallbacks(scroller);
		postDelayed(scroller, SCROLL_DELAY);
	}

	public void setOnTouchListener(OnClickImage listener) {
		clickListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			startAutoScroller();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The autoScroll flag stays set, so reattaching starts the turns again.
		removeCallbacks(scroller);
		super.onDetachedFromWindow();
	}
}
