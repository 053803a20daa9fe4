package com.miteto.mba.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;

public class SdcardUtil {

	/**
	 * Root paths of the mounted external volumes, or null when there is none.
	 */
	public static String[] getVolumeList(Context context) {
		ArrayList<String> roots = new ArrayList<String>();
		File[] dirs = context.getExternalFilesDirs(null);
		for (File dir : dirs) {
			if (dir == null) {
				continue;
			}
			// .../Android/data/<package>/files: the volume root is four levels up.
			String path = dir.getAbsolutePath();
			int at = path.indexOf("/Android/data/");
			roots.add(at > 0 ? path.substring(0, at) : path);
		}
		return roots.isEmpty() ? null : roots.toArray(new String[roots.size()]);
	}

	public static long getSdFreeSize(String path) {
		try {
			StatFs sf = new StatFs(path);
			return sf.getAvailableBytes();
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
