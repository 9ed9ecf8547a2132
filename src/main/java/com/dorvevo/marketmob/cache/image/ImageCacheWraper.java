package com.dorvevo.marketmob.cache.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.cache.CacheConfig;
import com.dorvevo.marketmob.cache.local.ItemCache;
import com.dorvevo.marketmob.util.CachePolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Images by cache key: decoded in the memory cache "mem_icon", as files in the dir of the file
 * cache "loc_image" (within its live time and count). Missing images are fetched by load(), off the
 * UI thread, through the handler the entry names.
 */
public class ImageCacheWraper {
	private final AMApplication app;
	/**
	 * Used when no "mem_icon" cache is configured. FileCache.clear does not empty it.
	 */
	private final ItemCache defaultMemory = new ItemCache(new CachePolicy(), false);

	public ImageCacheWraper(AMApplication app) {
		this.app = app;
	}

	private ItemCache memory() {
		ItemCache cache = app.getCacheManager().getMemoryCache("mem_icon");
		return cache != null ? cache : defaultMemory;
	}

	private File dir() {
		CacheConfig config = app.getCacheManager().getFileCache("loc_image");
		// With settings the dir is root/base dir/dir name, e.g. /sdcard + "mm" + "img" gives
		// /sdcard/mm/img. Without them it is the image dir under the root.
		return new File(app.getPackageHelper().getRootPath(), config != null
				? app.getBaseDir() + File.separator + config.getDirName() : app.getImageDir());
	}

	private File file(String key) {
		// Any char other than letters, digits, '_', '.' and '-' becomes '_'. So "a/b:c.png" is
		// stored as "a_b_c.png", and "a/b" and "a:b" share one file.
		return new File(dir(), key.replaceAll("[^\\w.-]", "_"));
	}

	/** The file of the key when present and within the live time; an outlived one is deleted. */
	private File cachedFile(String key) {
		File f = file(key);
		CacheConfig config = app.getCacheManager().getFileCache("loc_image");
		// A live time of 0 keeps files with no limit. Age is measured from the file's
		// last-modified time.
		if (f.exists() && config != null && config.getLiveTime() > 0
				&& System.currentTimeMillis() - f.lastModified() > config.getLiveTime()) {
			f.delete();
		}
		return f.exists() ? f : null;
	}

	private Drawable put(String key, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Drawable d = new SoftBitmapDrawable(bitmap);
		memory().put(key, d);
		return d;
	}

	/** From memory only; a collected or recycled bitmap counts as absent. */
	public Drawable getCachedDrawable(String key) {
		Drawable d = (Drawable) memory().get(key);
		// Only SoftBitmapDrawable entries are checked; other drawables are returned as stored.
		if (d instanceof SoftBitmapDrawable) {
			Bitmap b = ((SoftBitmapDrawable) d).getBitmap();
			if (b == null || b.isRecycled()) {
				memory().remove(key);
				return null;
			}
		}
		return d;
	}

	/** From memory or the file cache, null when the image still has to be loaded. */
	public Drawable getDrawable(ImageEntry entry) {
		if (entry == null) {
			return null;
		}
		Drawable d = getCachedDrawable(entry.getCacheKey());
		if (d == null) {
			File f = cachedFile(entry.getCacheKey());
			if (f != null) {
				// Bytes that do not decode give null, so nothing is put in memory and null is
				// returned.
				d = put(entry.getCacheKey(), BitmapFactory.decodeFile(f.getPath()));
			}
		}
		return d;
	}

	/** The item's image of the group in that size, from memory or file; null until it is loaded. */
	public Drawable getDrawable(ImageTask item, String group, int sizeResId) {
		return getDrawable(createImageEntry(item.getImageWraperInfo(), group, sizeResId));
	}

	/** The entry of the group in the size the string resource names. */
	public ImageEntry createImageEntry(ImageWraperInfo info, String group, int sizeResId) {
		return info.getImageEntry(group, app.getString(sizeResId));
	}

	public List createImageEntries(ImageWraperInfo info, String group, int sizeResId) {
		return info.getImageList(group, app.getString(sizeResId));
	}

	public boolean isCached(String group, String key) {
		return getCachedDrawable(key) != null || cachedFile(key) != null;
	}

	/** Drops the entries' bitmaps from memory and recycles them; views still showing one reload it. */
	public void release(List entries) {
		for (Iterator it = entries.iterator(); it.hasNext();) {
			String key = ((ImageEntry) it.next()).getCacheKey();
			Object d = memory().get(key);
			memory().remove(key);
			if (d instanceof SoftBitmapDrawable && ((SoftBitmapDrawable) d).getBitmap() != null) {
				((SoftBitmapDrawable) d).getBitmap().recycle();
			}
		}
	}

	/** Blocking: fetches a missing image, stores its file and returns it decoded. */
	public Drawable load(ImageEntry entry) throws Exception {
		Drawable d = getDrawable(entry);
		if (d != null) {
			return d;
		}
		byte[] data = ALoadImageHandler.get(entry.getHandlerKey()).fetch(entry);
		File f = file(entry.getCacheKey());
		// The file is written before decoding, so data that fails to decode is still kept as a
		// file.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		try {
			out.write(data);
		} finally {
			out.close();
		}
		// The new file is the newest, so older ones go first; a max count of 0 removes it as well.
		trim(f.getParentFile());
		return put(entry.getCacheKey(), BitmapFactory.decodeByteArray(data, 0, data.length));
	}

	/** Keeps at most the configured count of files, dropping the oldest. */
	private void trim(File dir) {
		CacheConfig config = app.getCacheManager().getFileCache("loc_image");
		File[] files = dir.listFiles();
		if (config == null || files == null || files.length <= config.getMaxCount()) {
			return;
		}
		Arrays.sort(files, new Comparator() {
			public int compare(Object a, Object b) {
				// Compares by sign rather than casting the long difference to int, which could
				// overflow. Oldest comes first.
				long d = ((File) a).lastModified() - ((File) b).lastModified();
				return d < 0 ? -1 : (d > 0 ? 1 : 0);
			}
		});
		// Deletes the surplus, e.g. 103 files with a max of 100 removes the 3 oldest.
		for (int i = 0; i < files.length - config.getMaxCount(); i++) {
			files[i].delete();
		}
	}
}
