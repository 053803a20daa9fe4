/*
 * Holds bitmaps under string keys up to a total byte count. The map is kept in access order, so
 * iteration runs from least to most recently used, and put evicts from that end.
 */
package com.miteto.mba.imageloader.cache.memory.impl;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Bitmaps up to a total byte size; the least recently used go first. */
public class LRULimitedMemoryCache {
	private final int maxBytes;
	private int size = 0;
	/**
	 * The true argument selects access order, so get also moves an entry to the most-recent end.
	 */
	private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<String, Bitmap>(16, 0.75f, true);

	public LRULimitedMemoryCache(int maxBytes) {
		this.maxBytes = maxBytes;
	}

	public synchronized Bitmap get(String key) {
		return map.get(key);
	}

	public synchronized void put(String key, Bitmap bitmap) {
		Bitmap old = map.put(key, bitmap);
		// Replacing a key subtracts the old bitmap first, so its bytes aren't counted twice.
		if (old != null) {
			size -= old.getByteCount();
		}
		size += bitmap.getByteCount();
		Iterator<Map.Entry<String, Bitmap>> it = map.entrySet().iterator();
		while (size > maxBytes && it.hasNext()) {
			Map.Entry<String, Bitmap> eldest = it.next();
			// The new entry is skipped, so a bitmap bigger than the limit stays on its own and
			// isn't removed at once.
			if (eldest.getKey().equals(key)) {
				continue;
			}
			// Example: with a limit of 100 holding A 60 then B 30, putting C 50 makes 140, and
			// evicting A, the least recent, leaves 80.
			size -= eldest.getValue().getByteCount();
			it.remove();
		}
	}
}
