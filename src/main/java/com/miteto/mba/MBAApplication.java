/*
 * Application start-up that sets up shared state for the whole process. It initialises the Frontia
 * SDK and the database, picks a storage root and creates its folders, and configures the image
 * loader on those folders. It also records the screen size, decodes three drawables into static
 * bitmaps and loads the cached user. Other classes read these public static fields afterwards.
 * initSDCard must run before initBitmapTools because the disc cache is built on the image cache
 * path that initSDCard sets.
 */
package com.miteto.mba;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.frontia.FrontiaApplication;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.imageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.miteto.mba.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.miteto.mba.imageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.miteto.mba.imageloader.core.DisplayImageOptions;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.imageloader.core.ImageLoaderConfiguration;
import com.miteto.mba.imageloader.core.assist.QueueProcessingType;
import com.miteto.mba.imageloader.core.download.ExtendedImageDownloader;
import com.miteto.mba.io.DBManager;
import com.miteto.mba.io.UserDbDbManager;
import com.miteto.mba.model.PublishBbsModel;
import com.miteto.mba.model.UserModel;
import com.miteto.mba.util.SdcardUtil;
import com.miteto.mba.util.StringUtil;

import java.io.File;

public class MBAApplication extends FrontiaApplication {
	public static DisplayImageOptions options = null;
	public static int WIDTH = 320;
	public static int HEIGHT = 480;
	public static UserModel user = null;
	public static PublishBbsModel pm = null;
	public static Bitmap LT_IMG = null;
	public static Bitmap SC_IMG = null;
	public static Bitmap VD_IMG = null;

	@Override
	public void onCreate() {
		super.onCreate();
		FrontiaApplication.initFrontiaApplication(this);

		try {
			DBManager.init(this);
		} catch (Exception e) {
			// If the first init throws, the instance is released and init is tried once more; a
			// failure of that second attempt is ignored and start-up continues.
			try {
				DBManager.getInstance().release();
			} catch (Exception e1) {
				
			}
			try {
				DBManager.init(this);
			} catch (Exception e1) {
				
			}
		}

		initSDCard();
		initBitmapTools();
		// AD_PADDING is overwritten in place with its pixel value, so after this line it holds
		// pixels, not dip.
		GlabolConst.AD_PADDING = StringUtil.dip2px(MBAApplication.this,
				GlabolConst.AD_PADDING);
		WIDTH = getResources().getDisplayMetrics().widthPixels;
		HEIGHT = getResources().getDisplayMetrics().heightPixels;

		// The three bitmaps are decoded once here and stay held in static fields for the life of
		// the process.
		LT_IMG = BitmapFactory.decodeResource(getResources(),
				R.drawable.luntan);
		SC_IMG = BitmapFactory.decodeResource(getResources(),
				R.drawable.school);
		VD_IMG = BitmapFactory.decodeResource(getResources(),
				R.drawable.video);
		user = UserDbDbManager.getInstance().getCache();
	}

	private void initSDCard() {
		String[] sdcards = SdcardUtil.getVolumeList(getApplicationContext());
		// With no list or only one volume, the root stays on the current sdcard path plus
		// xszjmba/. Otherwise the volume with more free space wins, and a tie picks the second: sd
		// = sd2 = 500 gives sdcard2.
		if (sdcards == null || 1 >= sdcards.length) {
			GlabolConst.SDCARD_ROOT = GlabolConst.sdcard + "xszjmba/";
		} else {
			GlabolConst.sdcard = sdcards[0] + "/";
			GlabolConst.sdcard2 = sdcards[1] + "/";
			long sd = SdcardUtil.getSdFreeSize(sdcards[0]);
			long sd2 = SdcardUtil.getSdFreeSize(sdcards[1]);
			if (sd > sd2) {
				GlabolConst.SDCARD_ROOT = GlabolConst.sdcard + "xszjmba/";
			} else {
				GlabolConst.SDCARD_ROOT = GlabolConst.sdcard2 + "xszjmba/";
			}
		}
		GlabolConst.DOWNLOAD_PATH = GlabolConst.SDCARD_ROOT + "download/";
		GlabolConst.CACHE_PATH = GlabolConst.SDCARD_ROOT + "cache/";
		GlabolConst.CACHE_PATH_IMAGE = GlabolConst.SDCARD_ROOT + "cache/img/";

		File dir = new File(GlabolConst.SDCARD_ROOT);
		// 如果目录不存在，创建这个目录
		if (!dir.exists() && !dir.mkdirs()) {
			dir = new File(GlabolConst.SDCARD_ROOT);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		dir = new File(GlabolConst.CACHE_PATH);
		// 如果目录不存在，创建这个目录
		if (!dir.exists() && !dir.mkdirs()) {
			dir = new File(GlabolConst.CACHE_PATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}

		dir = new File(GlabolConst.DOWNLOAD_PATH);
		// 如果目录不存在，创建这个目录
		if (!dir.exists() && !dir.mkdirs()) {
			dir = new File(GlabolConst.DOWNLOAD_PATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}

		dir = new File(GlabolConst.SDCARD_ROOT + "cache/");
		// 如果目录不存在，创建这个目录
		if (!dir.exists() && !dir.mkdirs()) {
			dir = new File(GlabolConst.SDCARD_ROOT + "cache/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		// 创建图片缓存目录
		dir = new File(GlabolConst.CACHE_PATH_IMAGE);
		// 如果目录不存在，创建这个目录
		if (!dir.exists() && !dir.mkdirs()) {
			dir = new File(GlabolConst.CACHE_PATH_IMAGE);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}

		// PDF_PATH is used as GlabolConst holds it and is not rebuilt from SDCARD_ROOT here.
		dir = new File(GlabolConst.PDF_PATH);
		// 如果目录不存在，创建这个目录
		if (!dir.exists() && !dir.mkdirs()) {
			dir = new File(GlabolConst.PDF_PATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
	}

	private void initBitmapTools() {
		// RGB_565 stores two bytes per pixel instead of four, which halves bitmap memory but drops
		// transparency.
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		// 100 * 1024 * 1024 = 104,857,600 limits the disk cache. The memory cache takes an eighth of
		// the heap, so bitmaps are evicted before the heap runs out.
		int cacheSize = 100 * 1024 * 1024;
		// Example: a 64 MB heap limit gives an 8,388,608-byte memory cache; FIFO makes queued
		// image tasks start in the order they were submitted.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY)
				.memoryCache(new LRULimitedMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8)))
				.discCache(
						new TotalSizeLimitedDiscCache(new File(
								GlabolConst.CACHE_PATH_IMAGE),
								new Md5FileNameGenerator(), cacheSize))
				.imageDownloader(
						new ExtendedImageDownloader(getApplicationContext()))
				.tasksProcessingOrder(QueueProcessingType.FIFO).build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

}
