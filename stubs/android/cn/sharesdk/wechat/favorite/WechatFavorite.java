/* Stand-in for ShareSDK's WeChat favourite platform name (see cn.sharesdk.framework.ShareSDK). */
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
	public static final String NAME = "WechatFavorite";
}
