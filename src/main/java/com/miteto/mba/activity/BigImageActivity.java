/*
 * Shows a list of image URLs as full-screen pages you can swipe through, starting at an optional
 * index from the launching Intent. onCreate builds one pre-inflated page holder per URL in views,
 * so views and urls share indices, and the adapter only hands those holders out by position. An
 * image is loaded only when its page is selected: onPageSelected shows the spinner, makes a tap on
 * the image close the activity and starts the loader. The loader callbacks post their view changes
 * through handler.
 */
package com.miteto.mba.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.imageloader.core.assist.FailReason;
import com.miteto.mba.imageloader.core.assist.ImageLoadingListener;
import com.miteto.mba.view.TouchImageView;

import java.util.ArrayList;

public class BigImageActivity extends Activity implements ViewPager.OnPageChangeListener{

	/**
	 * Intent extra keys shared by the two launch helpers and onCreate.
	 */
	private static final String URLS = "URLS";// 图片数组
	private static final String INDEX = "INDEX";// 图片下标
	private ViewPager pager = null;
	private BigImageAdapter adapter = null;
	private Handler handler = new Handler();
	/**
	 * Starting page; stays 0 when the Intent carries no INDEX extra.
	 */
	private int index = 0;// 图片下标 默认为0
	/**
	 * One holder per URL at the same index as urls; filled once in onCreate.
	 */
	private ArrayList<MyViewPage> views = null;
	private ArrayList<String> urls = null;
	/**
	 * Opens on the first image, because onCreate reads a missing INDEX as 0.
	 */
	public static void lauchSelft(Context ctx, ArrayList<String> urls) {
		Intent it = new Intent(ctx, BigImageActivity.class);
		it.putStringArrayListExtra(URLS, urls);
		ctx.startActivity(it);
	}

	/**
	 * index must lie in 0..urls.size()-1, because onPageSelected looks it up in both lists.
	 */
	public static void lauchSelft(Context ctx, ArrayList<String> urls, int index) {
		Intent it = new Intent(ctx, BigImageActivity.class);
		it.putStringArrayListExtra(URLS, urls);
		it.putExtra(INDEX, index);
		ctx.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_big_imgviewer);
		// The URLS extra is required, since the page loop below calls urls.size().
		Bundle bundel = getIntent().getExtras();
		if (bundel != null) {
			urls = bundel.getStringArrayList(URLS);
			index = bundel.getInt(INDEX, 0);

		}
		pager = (ViewPager) findViewById(R.id.imagePager);
		views = new ArrayList<BigImageActivity.MyViewPage>(urls.size());
		adapter = new BigImageAdapter();
		views = new ArrayList<BigImageActivity.MyViewPage>();
		// Every page is inflated up front, one per URL; destroyItem later clears only the bitmap
		// and keeps the view for reuse.
		for (int i = 0; i < urls.size(); i++) {
			View v = LayoutInflater.from(this).inflate(
					R.layout.item_big_image, null);
			TouchImageView image = (TouchImageView) v
					.findViewById(R.id.bigImage);
			ProgressBar pbloading = (ProgressBar) v.findViewById(R.id.pbloading);
			MyViewPage vp = new MyViewPage();
			vp.view = v;
			vp.image = image;
			vp.pbLoading = pbloading;
			views.add(vp);
		}
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		// setCurrentItem(0) on a pager already at 0 reports no page change, so the first page is
		// loaded by calling onPageSelected directly; any other index reaches onPageSelected
		// through the listener.
		if(index != 0){
			pager.setCurrentItem(index);
		} else {
			onPageSelected(index);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	@Override
	public void onPageSelected(int pos) {
		// Runs on every selection, including a return to a page already shown, so the image is
		// requested again each time.
		final MyViewPage page = views.get(pos);
		String url = urls.get(pos);
		page.pbLoading.setVisibility(View.VISIBLE);
		page.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageLoader.getInstance().displayImage(url, page.image,
				MBAApplication.options,new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(ImageView iv) {
					}
					@Override
					public void onLoadingFailed(FailReason failReason, ImageView iv) {
						// Posting through handler runs the view changes on the thread that created
						// the activity, whichever thread the loader calls back on.
						handler.post(new Runnable() {
							@Override
							public void run() {
								page.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.loading_error));
								page.pbLoading.setVisibility(View.GONE);
							}
						});
					}
					@Override
					public void onLoadingComplete(final Bitmap loadedImage, ImageView iv) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								page.image.setImageBitmap(loadedImage);
								page.pbLoading.setVisibility(View.GONE);
							}
						});
					}

					@Override
					public void onLoadingCancelled(ImageView iv) {
					}});

	}

	class MyViewPage {
		public View view;
		public TouchImageView image;
		public ProgressBar pbLoading;
	}

	class BigImageAdapter extends PagerAdapter {

		public BigImageAdapter() {

		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Clearing the bitmap drops the loaded image when the pager discards the page, while
			// the holder stays in views for the next instantiateItem.
			container.removeView(views.get(position).view);
			views.get(position).image.setImageBitmap(null);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager pager = (ViewPager) container;
			// Removing first keeps addView from throwing when the same view is still attached to
			// the pager.
			pager.removeView(views.get(position).view);
			pager.addView(views.get(position).view);
			// The returned view is the key that isViewFromObject compares by identity.
			return views.get(position).view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
