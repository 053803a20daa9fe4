/*
 * Stand-in for the share and sign-in service (ShareSDK). No share platform can be had here: the
 * stand-in's platforms answer at once through PlatformActionListener.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	/** The platform of that name (QQ.NAME, SinaWeibo.NAME, ...). */
	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
