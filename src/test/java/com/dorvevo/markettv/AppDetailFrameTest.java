/*
 * Opens AppDetailFrame against the local test server from MarketServerTest, each time from an
 * intent that carries an app id, a package name or a details link, and waits until the page either
 * closes or has its screenshot frame. The tests check the labels, D-pad focus moving into the
 * screenshot gallery and Back undoing it step by step, a state message that arrives while the app
 * is still loading, and the md5 that a signed link must carry.
 */
package com.dorvevo.markettv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dorvevo.common.crypto.Md5Util;
import com.dorvevo.markettv.ui.ImagesGalery;
import com.dorvevo.markettv.ui.detail.AppGaleryView;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 8: the detail opened by id, by package name and by a signed link, with its screenshots. */
public class AppDetailFrameTest extends MarketServerTest {
	private AppDetailFrame open(Intent intent) throws Exception {
		// Window focus is given so key events reach the views, and waiting for either outcome lets
		// a refused link return instead of timing out.
		final AppDetailFrame detail = Robolectric.buildActivity(AppDetailFrame.class, intent).setup().windowFocusChanged(true).get();
		await(() -> detail.isFinishing() || detail.findViewById(R.id.screenshotFrame) != null);
		return detail;
	}

	private static String text(AppDetailFrame detail, int id) {
		// The id must belong to a TextView, or the cast fails.
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void byIdWithScreenshotsThatExpandAndCollapse() throws Exception {
		AppDetailFrame detail = open(new Intent().putExtra("app_id", 101L));
		assertEquals("Chess Master", text(detail, R.id.appNameLabel));
		assertEquals("Play chess against the box, five levels.", text(detail, R.id.appDescriptionTwo));
		assertEquals("Download", text(detail, R.id.merFunBtn1));
		// The expand state is held by the parent of galery_layout, so the test reads it there.
		AppGaleryView gallery = (AppGaleryView) detail.findViewById(R.id.galery_layout).getParent();
		assertTrue(detail.findViewById(R.id.screenshotFrame) instanceof ImagesGalery);
		// the first key leaves touch mode on the action button; right goes to the description, then the screenshots expand
		for (int i = 0; i < 3; i++)
			key(detail, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(R.id.galery_layout, detail.getWindow().getDecorView().findFocus().getId());
		assertEquals(AppGaleryView.STATE_EXPANDED, gallery.getState());
		// Runs what the main looper has scheduled within the next 500 ms of its clock before Back
		// is pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		key(detail, KeyEvent.KEYCODE_BACK);
		// The first Back only collapses the gallery and moves focus to the root layout; the page
		// stays open.
		assertEquals(AppGaleryView.STATE_COLLAPSED, gallery.getState());
		assertEquals(R.id.appRootLayout, detail.getWindow().getDecorView().findFocus().getId());
		assertFalse(detail.isFinishing());
		key(detail, KeyEvent.KEYCODE_BACK);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void byPackageName() throws Exception {
		AppDetailFrame detail = open(new Intent().putExtra("package_name", "com.example.movies"));
		assertEquals("Movie Night", text(detail, R.id.appNameLabel));
		// a link's parameter values are taken as they are, brackets too
		detail = open(new Intent().setData(Uri.parse("details?id=com.example.movies&source=(tv")));
		assertEquals("Movie Night", text(detail, R.id.appNameLabel));
	}

	@Test
	public void aStateMessageWhileTheAppLoadsKeepsThePage() throws Exception {
		try (ServerSocket silent = new ServerSocket(0)) { // a server that does not answer: the app stays loading
			// Points the program at a socket that accepts nothing, so the detail request never
			// gets an answer; finally puts the shared server address back for the following tests.
			System.setProperty("market.server", "http://127.0.0.1:" + silent.getLocalPort());
			// No focus and no wait for the screenshot frame, since this page never finishes
			// loading.
			AppDetailFrame detail = Robolectric.buildActivity(AppDetailFrame.class, new Intent().putExtra("app_id", 101L)).setup().get();
			Message started = Message.obtain();
			started.what = 4201; // a download started
			((MarketApplication) detail.getApplication()).sendAppMessage(started);
			shadowOf(Looper.getMainLooper()).idle();
			// The action button is still disabled, so the message did not replace the loading
			// page.
			assertFalse(detail.findViewById(R.id.merFunBtn1).isEnabled());
		} finally {
			System.setProperty("market.server", serverUrl);
		}
	}

	@Test
	public void bySignedLinkAndAWrongMd5IsRefused() throws Exception {
		String link = "details?id=com.example.radio&source=5&module=2&recdid=3000000000&md5=";
		// The expected md5 is taken over the salt string followed by the id, source, module and
		// recdid values, in that order and with no separators; recdid 3000000000 is above
		// Integer.MAX_VALUE and the link still has to open.
		String md5 = Md5Util.encode("YOUR_SIGN_SALT" + "com.example.radio" + "5" + "2" + "3000000000");
		// Swapping the first character for x keeps the length, so only the value check can refuse
		// it, and the page finishes.
		assertTrue(open(new Intent().setData(Uri.parse(link + "x" + md5.substring(1)))).isFinishing());
		assertEquals("World Radio", text(open(new Intent().setData(Uri.parse(link + md5))), R.id.appNameLabel));
	}
}
