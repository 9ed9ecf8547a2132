package com.dorvevo.marketmob.tracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dorvevo.marketmob.AMApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage tracking: time spent in each activity and views per page mode, kept for the session.
 */
public final class ActivityTracker {
	private static AMApplication app;
	private static String key;
	private static String current;
	private static long resumedAt;
	/**
	 * Milliseconds per activity class name, summed over every resume. Being static, it lasts as
	 * long as the process.
	 */
	private static final Map durations = new HashMap();
	private static final Map modeViews = new HashMap();

	private ActivityTracker() {
	}

	public static void register(AMApplication application) {
		app = application;
	}

	/** Starts tracking under the market's signature key. */
	public static void init(String signature) {
		key = signature;
	}

	public static synchronized void onResume(Activity activity) {
		current = activity.getClass().getName();
		resumedAt = System.currentTimeMillis();
	}

	public static synchronized void onPause(Activity activity) {
		String name = activity.getClass().getName();
		// The pause of an activity other than the current one, or a second pause, adds nothing.
		if (name.equals(current)) {
			Long total = (Long) durations.get(name);
			// The time spent counts from the last onResume of any activity.
			long spent = System.currentTimeMillis() - resumedAt;
			durations.put(name, Long.valueOf((total == null ? 0L : total.longValue()) + spent));
			current = null;
			Log.d("ActivityTracker", key + " " + name + " " + spent + " ms");
		}
	}

	/** Counts one view of a page in the given mode. */
	public static synchronized void track(Context context, int mode) {
		Integer n = (Integer) modeViews.get(Integer.valueOf(mode));
		modeViews.put(Integer.valueOf(mode), Integer.valueOf(n == null ? 1 : n.intValue() + 1));
	}
}
