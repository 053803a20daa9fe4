/*
 * Immutable options for one display call, made by Builder. By default there is no memory or disc
 * caching and bitmaps decode as ARGB_8888. ImageLoader reads the package-private fields directly.
 */
package com.miteto.mba.imageloader.core;

import android.graphics.Bitmap;

public class DisplayImageOptions {
	final boolean cacheInMemory;
	final boolean cacheOnDisc;
	final Bitmap.Config bitmapConfig;

	private DisplayImageOptions(Builder b) {
		cacheInMemory = b.cacheInMemory;
		cacheOnDisc = b.cacheOnDisc;
		bitmapConfig = b.bitmapConfig;
	}

	public static class Builder {
		private boolean cacheInMemory = false;
		private boolean cacheOnDisc = false;
		private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

		public Builder cacheInMemory() {
			cacheInMemory = true;
			return this;
		}

		public Builder cacheOnDisc() {
			cacheOnDisc = true;
			return this;
		}

		public Builder bitmapConfig(Bitmap.Config config) {
			bitmapConfig = config;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
