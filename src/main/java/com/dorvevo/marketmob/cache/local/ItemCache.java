package com.dorvevo.marketmob.cache.local;

import com.dorvevo.marketmob.model.AppInfo;
import com.dorvevo.marketmob.util.CachePolicy;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * In-memory keyed cache. When full, the policy picks what a new key replaces; an item older than
 * liveTime ms (0: no limit) reads as absent. With soft set, values are held by soft references.
 */
public class ItemCache {
	private final CachePolicy policy;
	private final boolean soft;
	private final int maxCount;
	private final long liveTime;
	private final Map values = new HashMap();
	private final Map times = new HashMap();

	public ItemCache(CachePolicy policy, boolean soft) {
		// Defaults: at most 64 items and no age limit.
		this(policy, soft, 64, 0L);
	}

	public ItemCache(CachePolicy policy, boolean soft, int maxCount, long liveTime) {
		this.policy = policy;
		this.soft = soft;
		this.maxCount = maxCount;
		this.liveTime = liveTime;
	}

	public synchronized Object get(String key) {
		Object value = values.get(key);
		// A collected soft value reads as null and is dropped below.
		if (soft && value != null) {
			value = ((SoftReference) value).get();
		}
		// Age counts from the last put, not the last get. Example: liveTime 60000 drops an item
		// put 61 s ago.
		if (value == null || (liveTime > 0
				&& System.currentTimeMillis() - ((Long) times.get(key)).longValue() > liveTime)) {
			remove(key);
			return null;
		}
		// A hit marks the key as used for the policy.
		policy.touch(key);
		return value;
	}

	/** Keyed by the package name. */
	public void put(AppInfo info) {
		put(info.getPackageName(), info);
	}

	public synchronized void put(String key, Object value) {
		// Evicts only for a new key, so replacing an existing key never evicts; isEmpty ends the
		// loop when maxCount is 0 or less.
		while (!values.containsKey(key) && !values.isEmpty() && values.size() >= maxCount) {
			remove((String) policy.victim());
		}
		values.put(key, soft ? new SoftReference(value) : value);
		times.put(key, Long.valueOf(System.currentTimeMillis()));
		policy.touch(key);
	}

	public synchronized void remove(String key) {
		values.remove(key);
		times.remove(key);
		policy.remove(key);
	}

	public synchronized void clear() {
		values.clear();
		times.clear();
		policy.clear();
	}
}
