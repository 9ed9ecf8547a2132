package com.dorvevo.markettv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvevo.common.crypto.Md5Util;
import com.dorvevo.markettv.ui.ImagesGalery;
import com.dorvevo.markettv.ui.detail.AppGaleryView;
import com.dorvevo.stub.MarketStub;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 8: the detail opened by id, by package name and by a signed link, with its screenshots. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class AppDetailFrameTest {
	private static HttpServer server;

	@BeforeClass
	public static void startStub() throws Exception {
		server = MarketStub.start(0, "stubs/catalogue.xml");
		System.setProperty("market.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@AfterClass
	public static void stopStub() {
		server.stop(0);
		System.clearProperty("market.server");
	}

	static void await(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (System.currentTimeMillis() > end)
				fail("timed out");
		}
	}

	private AppDetailFrame open(Intent intent) throws Exception {
		final AppDetailFrame detail = Robolectric.buildActivity(AppDetailFrame.class, intent).setup().get();
		await(() -> detail.isFinishing() || detail.findViewById(R.id.screenshotFrame) != null);
		return detail;
	}

	private static String text(AppDetailFrame detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void byIdWithScreenshotsThatExpandAndCollapse() throws Exception {
		AppDetailFrame detail = open(new Intent().putExtra("app_id", 101L));
		assertEquals("Chess Master", text(detail, R.id.appNameLabel));
		assertEquals("Play chess against the box, five levels.", text(detail, R.id.appDescriptionTwo));
		assertEquals("Download", text(detail, R.id.merFunBtn1));
		AppGaleryView gallery = (AppGaleryView) detail.findViewById(R.id.galery_layout).getParent();
		assertTrue(detail.findViewById(R.id.screenshotFrame) instanceof ImagesGalery);
		// D-pad right from the description reaches the screenshots, which expand; Back collapses them first
		detail.findViewById(R.id.appRootLayout).requestFocus();
		detail.findViewById(R.id.appRootLayout).focusSearch(View.FOCUS_RIGHT).requestFocus();
		assertEquals(AppGaleryView.STATE_EXPANDED, gallery.getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(AppGaleryView.STATE_COLLAPSED, gallery.getState());
		assertFalse(detail.isFinishing());
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void byPackageName() throws Exception {
		AppDetailFrame detail = open(new Intent().putExtra("package_name", "com.example.movies"));
		assertEquals("Movie Night", text(detail, R.id.appNameLabel));
	}

	@Test
	public void bySignedLinkAndAWrongMd5IsRefused() throws Exception {
		String link = "details?id=com.example.radio&source=5&module=2&recdid=7&md5=";
		String md5 = Md5Util.encode("YOUR_SIGN_SALT" + "com.example.radio" + "5" + "2" + "7");
		assertTrue(open(new Intent().setData(Uri.parse(link + "0" + md5.substring(1)))).isFinishing());
		assertEquals("World Radio", text(open(new Intent().setData(Uri.parse(link + md5))), R.id.appNameLabel));
	}
}
