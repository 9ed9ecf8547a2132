package com.dorvevo.marketmob;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Static checks on network, session and keys, and the crash reporter.
 */
public final class KeyUtils {

	private KeyUtils() {
	}

	/**
	 * Installs the crash reporter: an uncaught exception is logged with the tag (or the package
	 * name), then passed on to the handler that was there before.
	 */
	public static void init(final String tag, final AMApplication app) {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// Anonymous handlers of this class are named KeyUtils$n. When one is already the default,
		// init returns, so repeated calls never chain the reporter onto itself.
		if (previous != null && previous.getClass().getName().startsWith(KeyUtils.class.getName())) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				// Logs the app's toString with the thread name and the full stack trace.
				Log.e(tag != null ? tag : app.getPackageName(), "crash in " + t.getName() + ": " + app, e);
				// Without an earlier handler, the crash is only logged here.
				if (previous != null) {
					previous.uncaughtException(t, e);
				}
			}
		});
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both read as no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** A session id is stored. */
	public static boolean isLoggedIn(AMApplication app) {
		return app.hasClientToken();
	}

	/** Search needs the base data and a session. */
	public static boolean isSearchKeyEnabled(AMApplication app) {
		return app.isBaseDataOk() && isLoggedIn(app);
	}
}
