package com.dorvevo.marketmob.cache;

import com.dorvevo.marketmob.util.CachePolicy;
import com.dorvevo.marketmob.util.LfuArithmetic;

/**
 * One cache of the cache config: a memory cache (no dir) or a file cache in dir under the base
 * dir. liveTime is in ms, 0 for no limit; arith "arith_lfu" evicts by use count, any other key by
 * last use.
 */
public class CacheConfig {
	private final String name;
	/**
	 * Kept but never read in this class.
	 */
	private final double cacheRate;
	private final int maxCount;
	private final long liveTime;
	private final String arithKey;
	private final String dirName;

	public CacheConfig(String name, double cacheRate, int maxCount, long liveTime, String arithKey, String dirName) {
		this.name = name;
		this.cacheRate = cacheRate;
		this.maxCount = maxCount;
		this.liveTime = liveTime;
		this.arithKey = arithKey;
		this.dirName = dirName;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public long getLiveTime() {
		return liveTime;
	}

	/**
	 * Null for a memory cache.
	 */
	public String getDirName() {
		return dirName;
	}

	public CachePolicy createPolicy() {
		// Any other key, null included, gives the plain last-use policy.
		return "arith_lfu".equals(arithKey) ? new LfuArithmetic() : new CachePolicy();
	}
}
