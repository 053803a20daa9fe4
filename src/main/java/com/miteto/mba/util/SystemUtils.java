/*
 * Static helpers over Android system services: registering, unregistering and sending broadcasts,
 * checking phone and email text, and starting other apps for a PDF, the camera or the image
 * gallery. It also maps a picked image's Uri to a file path, copies a file and reports the result
 * through CopyFileListner, and tells whether HttpUtil's downloader has already stored a url. None
 * of the methods keeps state between calls.
 */
package com.miteto.mba.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.miteto.mba.net.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

public class SystemUtils {

	/**
	 * Matches exactly 11 digits whose first is 1 and second is 3 to 9, e.g. 13812345678; spaces or
	 * a leading + fail.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * copyFile calls one of these on the calling thread.
	 */
	public interface CopyFileListner {
		void copyFinish(String newPath);

		void copyError();
	}

	public static void registerBrocast(Context context, String action, BroadcastReceiver receiver) {
		// The receiver stays registered until unregisterBrocast is called with the same context.
		context.registerReceiver(receiver, new IntentFilter(action));
	}

	public static void unregisterBrocast(Context context, BroadcastReceiver receiver) {
		// Swallows the exception Android throws for a receiver that is not registered, so a second
		// call does nothing.
		try {
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	public static void sendBrocast(Context context, String action, String key, String value) {
		Intent intent = new Intent(action);
		// The value travels as a String extra under key; receivers read it with getStringExtra.
		intent.putExtra(key, value);
		context.sendBroadcast(intent);
	}

	/** 手机号: 11 digits starting with 13-19. */
	public static boolean isMobileNO(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/** Whether dowloadFileAnsy has already stored the file of this url in dir. */
	public static boolean isFileExitByUrl(String fileUrl, String dir) {
		// Uses HttpUtil.getLocalPath, so it only sees files the download has finished, because the
		// download renames its .tmp file at the end.
		return new File(HttpUtil.getLocalPath(fileUrl, dir)).exists();
	}

	public static void openPdf(String path, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets this start from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/pdf");
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以打开PDF的应用", Toast.LENGTH_SHORT).show();
		}
	}

	/** The camera writes the picture to output. */
	public static void doTakePhotoAction(Activity activity, Uri output, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The picture is written to output rather than returned in the result Intent, so the
		// caller reads the file at output when requestCode comes back.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void lauchAlbum(Activity activity, int requestCode) {
		// Picks from images on external storage; the chosen item's Uri comes back in the result
		// data.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, requestCode);
	}

	public static String getImageRealPathFromURI(Uri uri, ContentResolver resolver) {
		if (uri == null) {
			return "";
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = resolver.query(uri, proj, null, null, null);
		// When the query returns no cursor, the uri's own path is returned.
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			// No rows gives ""; the cursor is closed in finally whether or not reading throws.
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}

	public static void copyFile(String src, String dst, CopyFileListner listener) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} catch (Exception e) {
			listener.copyError();
			return;
		} finally {
			// Close failures are ignored, and copyFinish still follows on success.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
		// Reached only when the copy loop ended without an exception.
		listener.copyFinish(dst);
	}
}
