package com.miteto.mba.view.ad;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Pages fold in from their outer edge as they scroll. */
public class AccordionTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {
		view.setPivotX(position < 0 ? 0 : view.getWidth());
		view.setScaleX(position < 0 ? 1f + position : 1f - position);
	}
}
