package com.dorvevo.marketui.widget;

import android.app.Activity;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * The one popup window of an activity. While it is showing, the activity lets a press outside it
 * and the Back key only dismiss it.
 */
public class PopupHolder extends PopupWindow {
	/**
	 * Keys are weak as well, so an activity that has ended keeps no entry.
	 */
	private static final WeakHashMap<Activity, WeakReference<PopupHolder>> HOLDERS = new WeakHashMap<Activity, WeakReference<PopupHolder>>();

	private PopupHolder(Activity activity) {
		super(activity);
	}

	/** Held weakly: a holder that is not showing may be dropped and is then made anew. */
	public static synchronized PopupHolder from(Activity activity) {
		// Synchronized so that two callers for one activity get the same holder.
		WeakReference<PopupHolder> ref = HOLDERS.get(activity);
		PopupHolder holder = ref == null ? null : ref.get();
		if (holder == null) {
			holder = new PopupHolder(activity);
			HOLDERS.put(activity, new WeakReference<PopupHolder>(holder));
		}
		return holder;
	}
}
