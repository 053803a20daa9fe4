/*
 * Stores downloaded image bytes on disc, one file per address, named by Md5FileNameGenerator. Each
 * put writes the file and then deletes the least recently modified files until the folder's total
 * size is back within the limit. The file just written is never deleted.
 */
package com.miteto.mba.imageloader.cache.disc.impl;

import com.miteto.mba.imageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/** Files named by the MD5 of their address; the oldest go first once the total passes the limit. */
public class TotalSizeLimitedDiscCache {
	private final File dir;
	private final Md5FileNameGenerator names;
	private final long maxBytes;

	public TotalSizeLimitedDiscCache(File dir, Md5FileNameGenerator names, int maxBytes) {
		this.dir = dir;
		this.names = names;
		this.maxBytes = maxBytes;
	}

	public File get(String uri) {
		return new File(dir, names.generate(uri));
	}

	/**
	 * Synchronized, so two writers can't trim the folder at the same time.
	 */
	public synchronized void put(String uri, byte[] data) throws IOException {
		dir.mkdirs();
		File file = get(uri);
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
		trim(file);
	}

	private void trim(File keep) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		// Sorted oldest first by modification time, so deletion starts with the oldest files.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
			}
		});
		// Example: with a limit of 100 and files of 40 (oldest), 50 and 30 (just written), the
		// total of 120 drops to 80 after the 40 goes, and the loop stops.
		for (int i = 0; i < files.length && total > maxBytes; i++) {
			if (!files[i].equals(keep)) {
				total -= files[i].length();
				files[i].delete();
			}
		}
	}
}
