/*
 * Exercises UrlEncoder's static helpers for sizes, progress, counts, ratings and URL encoding,
 * plus its once-only quick view check, which needs the Robolectric application as its context.
 */
package com.dorvevo.marketmob.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlEncoderTest {

	@Test
	public void formatsSizesCountsRatingsAndProgress() {
		assertEquals("512B", UrlEncoder.formatSize(512));
		assertEquals("2.0KB", UrlEncoder.formatSize(2048));
		assertEquals("1.5MB", UrlEncoder.formatSize(1572864));
		// The total comes first and the part done second: 2097152 bytes shows as 2.0MB after the
		// 1.0MB of 1048576.
		assertEquals("1.0MB/2.0MB", UrlEncoder.formatProgress(2097152, 1048576));
		assertEquals("9999", UrlEncoder.formatCount(9999, null));
		// 9999 stays whole while 12345 is scaled to thousands with one decimal, 12.3K.
		assertEquals("12.3K", UrlEncoder.formatCount(12345, null));
		// A rating of 3.3 is expected back as 3.5.
		assertEquals(3.5f, UrlEncoder.formatRating(3.3f), 0f);
		assertEquals("a+b%26c", UrlEncoder.encode("a b&c"));
		assertTrue(UrlEncoder.isEmpty(""));
	}

	@Test
	public void quickViewShowsOnceForAnInstalledVersion() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		assertTrue(UrlEncoder.shouldShowQuickView(RuntimeEnvironment.getApplication(), pkg));
		// The same call now returns false, so the first call itself records that the view was
		// shown for that package.
		assertFalse(UrlEncoder.shouldShowQuickView(RuntimeEnvironment.getApplication(), pkg));
	}
}
