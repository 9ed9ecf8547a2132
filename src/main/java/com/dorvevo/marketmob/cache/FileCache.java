package com.dorvevo.marketmob.cache;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.cache.local.ItemCache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The caches of the cache config by key: memory caches, and the settings of the file caches.
 */
public class FileCache {
	private final AMApplication app;
	private final Map memoryCaches = new HashMap();
	private final Map fileCaches = new HashMap();

	public FileCache(AMApplication app) {
		this.app = app;
	}

	public synchronized void addMemoryCache(String key, CacheConfig config) {
		// A new cache on every call, so adding a key again drops its entries.
		memoryCaches.put(key, new ItemCache(config.createPolicy(), false, config.getMaxCount(), config.getLiveTime()));
	}

	public synchronized void addFileCache(String key, CacheConfig config) {
		// Only the settings are kept. ImageCacheWraper reads the dir, count and live time of
		// "loc_image".
		fileCaches.put(key, config);
	}

	public synchronized ItemCache getMemoryCache(String key) {
		return (ItemCache) memoryCaches.get(key);
	}

	public synchronized CacheConfig getFileCache(String key) {
		return (CacheConfig) fileCaches.get(key);
	}

	/** Empties the memory caches (low memory); files stay. */
	public synchronized void clear() {
		for (Iterator it = memoryCaches.values().iterator(); it.hasNext();) {
			((ItemCache) it.next()).clear();
		}
	}
}
