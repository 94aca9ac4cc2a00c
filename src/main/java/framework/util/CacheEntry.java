/*
 * Holds a bitmap decoded from a cached file, together with the file's key, size and modification
 * time. fromFile returns null if the file is missing. The bitmap sits behind a soft reference, so
 * memory pressure may clear it.
 */
package framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.lang.ref.SoftReference;

final class CacheEntry {

	SoftReference bitmapRef;
	long lastModified;
	String key;
	long size;

	CacheEntry() {
	}

	public static CacheEntry fromFile(String key, File file) {
		CacheEntry entry = null;
		if (file.exists()) {
			entry = new CacheEntry();
			entry.bitmapRef = new SoftReference<Bitmap>(
					BitmapFactory.decodeFile(file.getAbsolutePath()));
			entry.lastModified = file.lastModified();
			entry.size = file.length();
			entry.key = key;
		}
		return entry;
	}
}
