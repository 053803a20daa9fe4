/*
 * Stand-in for ShareSDK's one-key share screen (see cn.sharesdk.framework.ShareSDK). show() keeps
 * what it was given in lastShared, for a run to read, and answers onComplete as the service does
 * once a platform has shared it.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnekeyShare {
	/** The last share shown. */
	public static OnekeyShare lastShared;

	public String title, titleUrl, text, url, imageUrl, comment, site, siteUrl;
	public final List<String> hiddenPlatforms = new ArrayList<String>();
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void addHiddenPlatform(String name) {
		hiddenPlatforms.add(name);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void show(Context context) {
		lastShared = this;
		if (callback != null) {
			callback.onComplete(new Platform("SinaWeibo"), Platform.SHARE_WEBPAGE,
					new HashMap<String, Object>());
		}
	}
}
