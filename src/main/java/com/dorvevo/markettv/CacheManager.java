package com.dorvevo.markettv;

import com.dorvevo.marketmob.work.Worker;

/**
 * The application's second worker (createCacheWorker); nothing calls it beyond its creation.
 */
public class CacheManager extends Worker {
	public CacheManager(MarketApplication app) {
		super(app);
	}
}
