/*
 * Shows one image from a URL at full screen width, sets its height from the image's aspect ratio,
 * and opens a larger view when tapped. onCreateView must run first: setData does nothing until the
 * image view exists. Once it does, setData loads the URL through ImageLoader and keeps the URL in
 * a one-element list that is handed to BigImageActivity.
 */
package com.miteto.mba.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miteto.mba.BaseView;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.activity.BigImageActivity;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.imageloader.core.assist.FailReason;
import com.miteto.mba.imageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class ScdtTabTimeTbFragment extends BaseView {

	private ImageView ivDes = null;
	private ArrayList<String> urls = new ArrayList<String>();

	public ScdtTabTimeTbFragment(Context context) {
		super(context);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View messageLayout = inflater.inflate(R.layout.scdt_fragment_timetb,
				container, false);
		ivDes = (ImageView) messageLayout.findViewById(R.id.iv_scdt_timetb);
		return messageLayout;
	}

	/**
	 * Each call replaces the only entry in urls, and the click listener reads that same list
	 * object, so a tap opens the most recently set URL.
	 */
	public void setData(final String url) {
		if (ivDes != null) {
			urls.clear();
			urls.add(url);

			ImageLoader.getInstance().displayImage(url, ivDes,MBAApplication.options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(ImageView iv) {

						}

						@Override
						public void onLoadingFailed(FailReason failReason,
								ImageView iv) {
							
						}

						// Width-to-height ratio of the loaded bitmap, kept on the listener so the
						// UI callback below can read it after this method returns.
						private float bili;
						@Override
						public void onLoadingComplete(final Bitmap loadedImage,
								ImageView iv) {
							 if (loadedImage != null) {
								 float fw = loadedImage.getWidth();
								 float fh = loadedImage.getHeight();
								 bili = fw / fh;
								 
							 // scale the image view to full width, keeping the image's aspect ratio
							 refreshUISafe(new RefreshUiSafe() {
								 	
									@Override
									public void refreshUi() {
										float ffw = MBAApplication.WIDTH;
										// Height follows the ratio: an 800x400 bitmap gives 2.0,
										// and with WIDTH at 1080 the view becomes 540 pixels tall;
										// the int cast drops any fraction.
										float ffh = ffw / bili;
										int h = (int) ffh;

										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT, h);
										ivDes.setLayoutParams(params);

									}
								});
							}
						}

						@Override
						public void onLoadingCancelled(ImageView iv) {

						}
					});
			ivDes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 BigImageActivity.lauchSelft(getActivity(),urls);
				}
			});
		}
	}
}
