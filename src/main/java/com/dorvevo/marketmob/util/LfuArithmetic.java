package com.dorvevo.marketmob.util;

import java.util.Iterator;
import java.util.Map;

/**
 * Eviction policy "arith_lfu": the least often used key goes first, the least recent among equals.
 */
public class LfuArithmetic extends CachePolicy {

	@Override
	public Object victim() {
		Object victim = null;
		int min = Integer.MAX_VALUE;
		for (Iterator it = uses.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			// The strict < keeps the first of equal counts, which is the least recently used in
			// access order. An empty map gives null.
			if (((Integer) e.getValue()).intValue() < min) {
				min = ((Integer) e.getValue()).intValue();
				victim = e.getKey();
			}
		}
		return victim;
	}
}
