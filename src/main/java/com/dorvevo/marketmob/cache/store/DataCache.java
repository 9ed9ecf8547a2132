package com.dorvevo.marketmob.cache.store;

import com.dorvevo.marketmob.AMApplication;

/**
 * The application's data cache handle.
 */
public class DataCache {
	/**
	 * Set once here and shared with subclasses.
	 */
	protected final AMApplication app;

	public DataCache(AMApplication app) {
		this.app = app;
	}
}
