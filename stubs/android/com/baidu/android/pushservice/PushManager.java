/*
 * Stand-in for the push service's client (Baidu Push). No push server can be had here: binding
 * and tags are answered at once by broadcasts to the app's receiver, and a run delivers a push
 * message by sending ACTION_MESSAGE with EXTRA_MESSAGE to the app, as the service would.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.stub.MESSAGE";
	public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.stub.NOTIFICATION_CLICK";
	public static final String ACTION_METHOD = "com.baidu.android.pushservice.stub.METHOD";

	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DESCRIPTION = "description";
	public static final String EXTRA_METHOD = "method";
	public static final String EXTRA_ERROR = "error";
	public static final String EXTRA_REQUEST_ID = "request_id";
	public static final String EXTRA_APP_ID = "app_id";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	public static final String EXTRA_TAGS = "tags";

	public static final String METHOD_BIND = "bind";
	public static final String METHOD_UNBIND = "unbind";
	public static final String METHOD_SET_TAGS = "set_tags";
	public static final String METHOD_DEL_TAGS = "del_tags";
	public static final String METHOD_LIST_TAGS = "list_tags";

	/** The tags this device is subscribed to. */
	private static final Set<String> TAGS = new LinkedHashSet<String>();
	private static int requests = 0;

	/** Binds this device; the answer is onBind with error code 0. */
	public static void startWork(Context context) {
		Intent intent = method(context, METHOD_BIND);
		intent.putExtra(EXTRA_APP_ID, context.getPackageName());
		intent.putExtra(EXTRA_USER_ID, "user-" + context.getPackageName().hashCode());
		intent.putExtra(EXTRA_CHANNEL_ID, "channel-1");
		context.sendBroadcast(intent);
	}

	public static void setTags(Context context, List<String> tags) {
		synchronized (TAGS) {
			TAGS.addAll(tags);
		}
		context.sendBroadcast(method(context, METHOD_SET_TAGS).putStringArrayListExtra(EXTRA_TAGS,
				new ArrayList<String>(tags)));
	}

	public static void delTags(Context context, List<String> tags) {
		synchronized (TAGS) {
			TAGS.removeAll(tags);
		}
		context.sendBroadcast(method(context, METHOD_DEL_TAGS).putStringArrayListExtra(EXTRA_TAGS,
				new ArrayList<String>(tags)));
	}

	/** The subscribed tags, as the service would list them. */
	public static List<String> getTags() {
		synchronized (TAGS) {
			return new ArrayList<String>(TAGS);
		}
	}

	private static Intent method(Context context, String method) {
		Intent intent = new Intent(ACTION_METHOD);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_METHOD, method);
		intent.putExtra(EXTRA_ERROR, 0);
		intent.putExtra(EXTRA_REQUEST_ID, String.valueOf(++requests));
		return intent;
	}
}
