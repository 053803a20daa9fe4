/*
 * Checks the image loader's disc cache, its memory cache and its display path on real bitmaps;
 * GraphicsMode NATIVE makes the pixels real. The disc test sets file times by hand so the oldest
 * entry is known, and the memory test orders its reads so one entry is the least recently used.
 * The display test writes a red PNG and loads it into a plain ImageView and a round one.
 */
package com.miteto.mba.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.miteto.mba.AppRun;
import com.miteto.mba.AppTest;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.imageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.miteto.mba.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.miteto.mba.imageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.miteto.mba.imageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest extends AppTest {

	@Test
	public void theDiscCacheDropsItsOldestFilesPastItsSize() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "discs");
		TotalSizeLimitedDiscCache cache = new TotalSizeLimitedDiscCache(dir, new Md5FileNameGenerator(), 100);
		cache.put("http://a/1", new byte[40]);
		cache.get("http://a/1").setLastModified(1000);
		cache.put("http://a/2", new byte[40]);
		cache.get("http://a/2").setLastModified(2000);
		cache.put("http://a/3", new byte[40]);
		assertFalse(cache.get("http://a/1").exists());
		assertTrue(cache.get("http://a/2").exists());
		assertTrue(cache.get("http://a/3").exists());
		// Cache files are named by the MD5 generator's output for their URL.
		assertEquals(new Md5FileNameGenerator().generate("http://a/3"), cache.get("http://a/3").getName());
	}

	@Test
	public void theMemoryCacheEvictsTheLeastRecentlyUsed() {
		Bitmap a = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// A 10x10 ARGB_8888 bitmap takes 400 bytes, so the limit of 800 bytes fits exactly two.
		LRULimitedMemoryCache cache = new LRULimitedMemoryCache(a.getByteCount() * 2);
		cache.put("a", a);
		cache.put("b", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		// Reading a makes b the least recently used, so b is evicted when c arrives.
		cache.get("a");
		cache.put("c", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		assertNotNull(cache.get("a"));
		assertNull(cache.get("b"));
		assertNotNull(cache.get("c"));
	}

	@Test
	public void aFileLoadsIntoItsViewAndRoundImagesAreRound() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
		Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(file);
		red.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		final ImageView plain = new ImageView(RuntimeEnvironment.getApplication());
		final ImageView round = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader.getInstance().displayImage("file://" + file.getPath(), plain, MBAApplication.options);
		ImageLoader.getInstance().displayRoundImage("file:///" + file.getPath(), round, MBAApplication.options);
		AppRun.waitUntil(() -> plain.getDrawable() != null && round.getDrawable() != null);
		Bitmap p = ((BitmapDrawable) plain.getDrawable()).getBitmap();
		assertEquals(40, p.getWidth());
		// OR-ing 0xff000000 forces the alpha byte to opaque, so only the colour channels are
		// compared.
		assertEquals(Color.RED, p.getPixel(0, 0) | 0xff000000);
		Bitmap r = ((BitmapDrawable) round.getDrawable()).getBitmap();
		// The round version of the 40x20 image is 20 wide. Its corner (0,0) is fully transparent
		// and its centre (10,10) is solid red.
		assertEquals(20, r.getWidth());
		assertEquals(0, Color.alpha(r.getPixel(0, 0)));
		assertEquals(Color.RED, r.getPixel(10, 10));
	}
}
