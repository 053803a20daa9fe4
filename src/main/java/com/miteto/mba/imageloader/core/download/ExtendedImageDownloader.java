package com.miteto.mba.imageloader.core.download;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Opens http(s):// and file:// addresses. */
public class ExtendedImageDownloader {
	private static final int TIMEOUT = 15000;

	public ExtendedImageDownloader(Context context) {
	}

	public InputStream getStream(String uri) throws IOException {
		if (uri.startsWith("file://")) {
			return new FileInputStream(new File(uri.substring("file://".length())));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn.getInputStream();
	}
}
