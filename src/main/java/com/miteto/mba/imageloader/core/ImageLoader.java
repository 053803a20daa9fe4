/*
 * Keeps one shared loader, and init must run before any display call, since display reads the
 * configuration and the pool that init sets up. Each display call tags the view with a cache key
 * and answers from the memory cache when allowed. Otherwise it queues a job on three daemon
 * threads that reads the bytes through the disc cache or the configured downloader, decodes them,
 * optionally crops them round and stores them in memory. The job then posts the result to the main
 * thread, where the view is set only if its tag still matches.
 */
package com.miteto.mba.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.miteto.mba.imageloader.core.assist.FailReason;
import com.miteto.mba.imageloader.core.assist.ImageLoadingListener;
import com.miteto.mba.imageloader.core.assist.QueueProcessingType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads http:// and file:// images off the UI thread and sets them into their views on it,
 * through a memory cache and a disk cache.
 */
public class ImageLoader {
	private static ImageLoader instance = null;
	private static final int THREADS = 3;

	private ImageLoaderConfiguration config;
	private ThreadPoolExecutor executor;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public synchronized void init(ImageLoaderConfiguration configuration) {
		config = configuration;
		// For LIFO, offer is redirected to the head of the deque; the pool queues work through
		// offer, so while all three threads are busy the newest request runs next.
		BlockingQueue<Runnable> queue = configuration.processingType == QueueProcessingType.LIFO
				? new LinkedBlockingDeque<Runnable>() {
					@Override
					public boolean offer(Runnable r) {
						return offerFirst(r);
					}
				} : new LinkedBlockingQueue<Runnable>();
		final int priority = configuration.threadPriority;
		// Core and maximum are both 3 with an unbounded queue, so exactly three threads run and
		// every further job waits.
		executor = new ThreadPoolExecutor(THREADS, THREADS, 0L, TimeUnit.MILLISECONDS, queue,
				new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "imageloader");
						t.setPriority(priority);
						t.setDaemon(true);
						return t;
					}
				});
	}

	public void displayImage(String uri, ImageView imageView) {
		display(uri, imageView, null, null, false);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		display(uri, imageView, options, null, false);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener) {
		display(uri, imageView, options, listener, false);
	}

	public void displayRoundImage(String uri, ImageView imageView, DisplayImageOptions options) {
		display(uri, imageView, options, null, true);
	}

	public void displayRoundImage(String uri, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener) {
		display(uri, imageView, options, listener, true);
	}

	private void display(final String uri, final ImageView view, DisplayImageOptions opts,
			final ImageLoadingListener listener, final boolean round) {
		// With no options nothing is cached in memory or on disc.
		final DisplayImageOptions options = opts != null ? opts
				: new DisplayImageOptions.Builder().build();
		// Round and plain versions of one address get different keys, for example a.png and
		// a.png#round, so neither is served in place of the other.
		final String key = round ? uri + "#round" : uri;
		// The view is tagged before any early return, so an older job still running for it finds a
		// different tag and reports cancelled instead of overwriting.
		view.setTag(key);
		// An empty or null address fails at once and leaves the view's current image in place.
		if (TextUtils.isEmpty(uri)) {
			if (listener != null) {
				listener.onLoadingFailed(FailReason.IO_ERROR, view);
			}
			return;
		}
		Bitmap cached = options.cacheInMemory ? config.memoryCache.get(key) : null;
		if (cached != null) {
			// A memory hit is set on the calling thread, with no job queued.
			view.setImageBitmap(cached);
			if (listener != null) {
				listener.onLoadingComplete(cached, view);
			}
			return;
		}
		if (listener != null) {
			// Called on the calling thread, and only for loads that are actually queued.
			listener.onLoadingStarted(view);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					// Read failures and running out of memory leave bitmap null, and the load ends
					// in onLoadingFailed.
					bitmap = load(uri, options);
				} catch (IOException e) {
				} catch (OutOfMemoryError e) {
				}
				// The crop happens before caching, so the #round key holds the round bitmap.
				if (bitmap != null && round) {
					bitmap = toRound(bitmap);
				}
				if (bitmap != null && options.cacheInMemory) {
					config.memoryCache.put(key, bitmap);
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A tag mismatch means the view was given another address meanwhile; the
						// result is dropped, though it stays in the memory cache.
						if (!key.equals(view.getTag())) {
							if (listener != null) {
								listener.onLoadingCancelled(view);
							}
						} else if (result == null) {
							if (listener != null) {
								listener.onLoadingFailed(FailReason.IO_ERROR, view);
							}
						} else {
							view.setImageBitmap(result);
							if (listener != null) {
								listener.onLoadingComplete(result, view);
							}
						}
					}
				});
			}
		});
	}

	private Bitmap load(String uri, DisplayImageOptions options) throws IOException {
		byte[] data = null;
		boolean remote = !uri.startsWith("file://");
		if (remote && options.cacheOnDisc && config.discCache != null) {
			File file = config.discCache.get(uri);
			if (file.exists()) {
				data = read(config.downloader.getStream("file://" + file.getAbsolutePath()));
			}
		}
		if (data == null) {
			data = read(config.downloader.getStream(uri));
			if (remote && options.cacheOnDisc && config.discCache != null) {
				// Only freshly downloaded bytes are written, and that write may delete older
				// cached files.
				config.discCache.put(uri, data);
			}
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = options.bitmapConfig;
		// decodeByteArray returns null for bytes it can't decode, which ends the load as failed.
		return BitmapFactory.decodeByteArray(data, 0, data.length, o);
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Stops at the first read that returns 0 or -1; the stream is closed in every case.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** The largest centred circle of the bitmap, transparent outside it. */
	private static Bitmap toRound(Bitmap src) {
		int side = Math.min(src.getWidth(), src.getHeight());
		Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix m = new Matrix();
		// The shift is half the excess on each axis: a 200x100 source gives a side of 100 and a
		// shift of (-50, 0), so the circle of radius 50 centred at (50, 50) covers the middle
		// square.
		m.setTranslate(-(src.getWidth() - side) / 2f, -(src.getHeight() - side) / 2f);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		new Canvas(out).drawCircle(side / 2f, side / 2f, side / 2f, paint);
		return out;
	}
}
