package com.dorvevo.marketmob.cache.store;

import com.dorvevo.marketmob.AMApplication;

/**
 * The application's memory cache handle, shared with the local services.
 */
public class CacheManager {
	/**
	 * Set once here and shared with subclasses.
	 */
	protected final AMApplication app;

	public CacheManager(AMApplication app) {
		this.app = app;
	}
}
