/*
 * A WebView that wraps HTML fragments in a UTF-8 page whose images shrink to the view's width,
 * with setAttr setting its text encoding and viewport options.
 */
package com.miteto.mba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAttr() {
		WebSettings settings = getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setLoadWithOverviewMode(true);
		// With wide viewport off, the page lays out at the view's own width.
		settings.setUseWideViewPort(false);
	}

	/** Shows an HTML fragment, fitting its images to the width. */
	public void setContentData(String html) {
		// A null fragment gives an empty body.
		String page = "<html><head><meta charset=\"utf-8\"><style>img{max-width:100%;height:auto;}</style></head><body>"
				+ (html == null ? "" : html) + "</body></html>";
		loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
	}
}
