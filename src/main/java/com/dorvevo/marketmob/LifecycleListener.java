package com.dorvevo.marketmob;

import android.os.Message;

/**
 * Receives the application messages MainHandler dispatches (modules and activities).
 */
public abstract class LifecycleListener {

	public abstract void handleMessage(Message msg);

	/**
	 * Optional hooks that do nothing unless a subclass overrides them.
	 */
	public void onPause() {
	}

	public void onClose() {
	}
}
