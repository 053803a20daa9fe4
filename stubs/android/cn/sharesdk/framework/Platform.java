/*
 * Stand-in for a ShareSDK platform (see ShareSDK). Signing in answers with the stand-in's one
 * account of this platform: an id, a nickname and an avatar address.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_USER_INFOR = 8;
	public static final int SHARE_WEBPAGE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Signs in and fetches the account: onComplete with the account in getDb(). */
	public void showUser(String account) {
		db.userId = name.toLowerCase() + "-openid-1001";
		db.userName = name + "用户";
		db.userIcon = System.getProperty("mba.server", "http://127.0.0.1") + "/byh_phone/Uploads/"
				+ name.toLowerCase() + ".png";
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.userId);
		res.put("nickname", db.userName);
		res.put("icon", db.userIcon);
		if (listener != null) {
			listener.onComplete(this, ACTION_USER_INFOR, res);
		}
	}

	public static class PlatformDb {
		private String userId = "";
		private String userName = "";
		private String userIcon = "";

		public String getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public String getUserIcon() {
			return userIcon;
		}
	}
}
