/*
 * Stand-in for the push service's receiver base (Baidu Frontia). It turns the stand-in's own
 * broadcasts (see PushManager) into the callbacks that the app's receiver overrides.
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;

import java.util.ArrayList;
import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String requestId = intent.getStringExtra(PushManager.EXTRA_REQUEST_ID);
		int error = intent.getIntExtra(PushManager.EXTRA_ERROR, 0);
		if (PushManager.ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(PushManager.EXTRA_MESSAGE),
					intent.getStringExtra(PushManager.EXTRA_CUSTOM_CONTENT));
		} else if (PushManager.ACTION_NOTIFICATION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra(PushManager.EXTRA_TITLE),
					intent.getStringExtra(PushManager.EXTRA_DESCRIPTION),
					intent.getStringExtra(PushManager.EXTRA_CUSTOM_CONTENT));
		} else if (PushManager.ACTION_METHOD.equals(action)) {
			String method = intent.getStringExtra(PushManager.EXTRA_METHOD);
			List<String> tags = intent.getStringArrayListExtra(PushManager.EXTRA_TAGS);
			if (tags == null) {
				tags = new ArrayList<String>();
			}
			if (PushManager.METHOD_BIND.equals(method)) {
				onBind(context, error, intent.getStringExtra(PushManager.EXTRA_APP_ID),
						intent.getStringExtra(PushManager.EXTRA_USER_ID),
						intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID), requestId);
			} else if (PushManager.METHOD_SET_TAGS.equals(method)) {
				// The failed-tag list is always empty in this stub, so every requested tag reads
				// as set, unlike the real service, which can report tags it could not set in
				// failTags.
				onSetTags(context, error, tags, new ArrayList<String>(), requestId);
			} else if (PushManager.METHOD_DEL_TAGS.equals(method)) {
				// The same holds here: every requested tag reads as deleted and no tag is reported
				// as failed.
				onDelTags(context, error, tags, new ArrayList<String>(), requestId);
			} else if (PushManager.METHOD_LIST_TAGS.equals(method)) {
				onListTags(context, error, tags, requestId);
			} else if (PushManager.METHOD_UNBIND.equals(method)) {
				onUnbind(context, error, requestId);
			}
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags,
			String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);
}
