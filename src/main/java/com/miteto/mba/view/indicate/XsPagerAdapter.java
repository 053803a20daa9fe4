/*
 * Serves a fixed list of views as pages, and each view is its own page key, so isViewFromObject
 * compares by identity.
 */
package com.miteto.mba.view.indicate;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages that are ready-made views. */
public class XsPagerAdapter extends PagerAdapter {
	private final List<View> views;

	public XsPagerAdapter(Context context, List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		// A page may still stand in the pager that showed it before.
		if (v.getParent() != null) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		// Added only after it has left its old parent, since a view that has a parent cannot be
		// added again.
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in the list and is added again when its page comes back.
		container.removeView((View) object);
	}
}
