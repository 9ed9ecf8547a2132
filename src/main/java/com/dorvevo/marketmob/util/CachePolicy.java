package com.dorvevo.marketmob.util;

import java.util.LinkedHashMap;

/**
 * Eviction policy of an ItemCache ("arith_lru"): the least recently used key goes first.
 */
public class CachePolicy {
	/** Use count per key, least recently used first. */
	protected final LinkedHashMap uses = new LinkedHashMap(16, 0.75f, true);

	public void touch(Object key) {
		// In an access-ordered map, get and put move the key to the end, so the first key is the
		// least recently touched.
		Integer n = (Integer) uses.get(key);
		uses.put(key, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
	}

	public void remove(Object key) {
		uses.remove(key);
	}

	public void clear() {
		uses.clear();
	}

	/** The key to evict next, or null when none is known. */
	public Object victim() {
		// An empty policy returns null.
		return uses.isEmpty() ? null : uses.keySet().iterator().next();
	}
}
