/*
 * Checks cache configuration. The file cache loc_image reads its limits and directory as given,
 * and the memory cache mem_icon is sized by a resource integer and evicts its least recently used
 * entry. A cache with an arith_lfu policy evicts its least used entry.
 */
package com.dorvevo.marketmob.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.cache.local.ItemCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheConfigTest {

	@Test
	public void cacheConfigSizesFileCachesLiterallyAndMemoryCachesByResourceWithLruByDefault() {
		AMApplication app = (AMApplication) RuntimeEnvironment.getApplication();
		CacheConfig images = app.getCacheManager().getFileCache("loc_image");
		assertEquals(500, images.getMaxCount());
		assertEquals(604800000L, images.getLiveTime());
		assertEquals("image", images.getDirName());

		ItemCache icons = app.getCacheManager().getMemoryCache("mem_icon");
		int max = app.getResources().getInteger(app.getResources().getIdentifier("mem_icon_max_count", "integer",
				app.getPackageName()));
		for (int i = 0; i < max; i++) {
			icons.put("k" + i, Integer.valueOf(i));
		}
		icons.get("k0");
		icons.put("new", Integer.valueOf(-1));
		assertNotNull(icons.get("k0"));
		// With the cache full, reading k0 leaves k1 as the least recently used, so putting one
		// more entry evicts k1 and keeps k0.
		assertNull(icons.get("k1"));

		ItemCache lfu = new ItemCache(new CacheConfig("x", 0.1, 2, 0L, "arith_lfu", null).createPolicy(), false, 2, 0L);
		lfu.put("often", "1");
		lfu.get("often");
		lfu.put("once", "2");
		lfu.put("third", "3");
		assertNotNull(lfu.get("often"));
		// At capacity 2, often has one more access than once, so adding third evicts once.
		assertNull(lfu.get("once"));
	}
}
