package com.dorvevo.markettv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewRootImpl;
import android.view.Window;

import com.dorvevo.stub.MarketStub;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The tests' host: the stand-in server, the main looper run until a screen is ready, remote keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public abstract class MarketServerTest {
	private static HttpServer server;
	protected static String serverUrl;

	@BeforeClass
	public static void startStub() throws Exception {
		server = MarketStub.start(0, "stubs/catalogue.xml");
		serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("market.server", serverUrl);
	}

	@AfterClass
	public static void stopStub() {
		server.stop(0);
		System.clearProperty("market.server");
	}

	/** Runs the main looper (its clock too) while the background work answers, until done holds. */
	protected static void await(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; !done.call(); Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (System.currentTimeMillis() > end)
				fail("timed out");
		}
	}

	/** The main screen as the launcher opens it on a first start, its disclaimer accepted with OK. */
	static MarketMainFrame launch() {
		MarketMainFrame main = Robolectric.buildActivity(MarketMainFrame.class).setup().windowFocusChanged(true).get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return main;
	}

	static void key(Activity activity, int code) {
		key(activity.getWindow(), code);
	}

	/** A remote key through the window's input stages, so the D-pad moves the focus. */
	static void key(Window window, int code) {
		ViewRootImpl root = window.getDecorView().getViewRootImpl();
		root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity the program started last, of that class; null if none. */
	static Intent started(Class<? extends Activity> type) {
		Intent found = null;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()))
				found = i;
		return found;
	}
}
