/*
 * Holds the settings an image loader reads, built once through the nested Builder. Each Builder
 * setter stores one value and returns the builder so calls can chain, and build() copies the
 * values into final fields. Defaults are normal thread priority, a LRULimitedMemoryCache with a
 * limit of 8,388,608, no disc cache and FIFO task order. A downloader left unset is created at
 * build time from the application context.
 */
package com.miteto.mba.imageloader.core;

import android.content.Context;

import com.miteto.mba.imageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.miteto.mba.imageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.miteto.mba.imageloader.core.assist.QueueProcessingType;
import com.miteto.mba.imageloader.core.download.ExtendedImageDownloader;

public class ImageLoaderConfiguration {
	final int threadPriority;
	final LRULimitedMemoryCache memoryCache;
	final TotalSizeLimitedDiscCache discCache;
	final ExtendedImageDownloader downloader;
	final QueueProcessingType processingType;

	private ImageLoaderConfiguration(Builder b) {
		threadPriority = b.threadPriority;
		memoryCache = b.memoryCache;
		discCache = b.discCache;
		// A null downloader is replaced here, so this field is never null after construction; the
		// context used is the application context the Builder stored.
		downloader = b.downloader != null ? b.downloader : new ExtendedImageDownloader(b.context);
		processingType = b.processingType;
	}

	public static class Builder {
		private final Context context;
		private int threadPriority = Thread.NORM_PRIORITY;
		/**
		 * 8 * 1024 * 1024 = 8,388,608, passed as the cache's limit.
		 */
		private LRULimitedMemoryCache memoryCache = new LRULimitedMemoryCache(8 * 1024 * 1024);
		/**
		 * Stays null unless discCache() is called; the configuration keeps null as it is.
		 */
		private TotalSizeLimitedDiscCache discCache = null;
		private ExtendedImageDownloader downloader = null;
		private QueueProcessingType processingType = QueueProcessingType.FIFO;

		public Builder(Context context) {
			// Keeping the application context means a builder made from an Activity does not hold
			// that Activity.
			this.context = context.getApplicationContext();
		}

		public Builder threadPriority(int priority) {
			threadPriority = priority;
			return this;
		}

		public Builder memoryCache(LRULimitedMemoryCache cache) {
			memoryCache = cache;
			return this;
		}

		public Builder discCache(TotalSizeLimitedDiscCache cache) {
			discCache = cache;
			return this;
		}

		public Builder imageDownloader(ExtendedImageDownloader downloader) {
			this.downloader = downloader;
			return this;
		}

		public Builder tasksProcessingOrder(QueueProcessingType type) {
			processingType = type;
			return this;
		}

		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(this);
		}
	}
}
