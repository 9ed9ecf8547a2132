package com.dorvevo.marketmob;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dispatches app messages on the main thread: low memory (11) to handleAppMessage, every message to
 * handleMainMessage, then to the listeners in registration order and last to
 * handleBackgroundMessage. A message whose arg1 is set to -494949 goes no further.
 */
public class MainHandler extends Handler {
	private final AMApplication app;
	/**
	 * Copy-on-write, so a listener may add or remove listeners while a message is dispatched; the
	 * running loop keeps its snapshot.
	 */
	private final List listeners = new CopyOnWriteArrayList();

	public MainHandler(AMApplication app, Looper looper) {
		super(looper);
		this.app = app;
	}

	public void addHandler(LifecycleListener listener) {
		// A listener is kept once; registering it again keeps its first position.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeHandler(LifecycleListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs before the stop check, so message 11 reaches the app even when arg1 is -494949.
		if (msg.what == 11) {
			app.handleAppMessage(msg);
		}
		if (msg.arg1 == -494949) {
			return;
		}
		app.handleMainMessage(msg);
		// arg1 is read again after each listener, so one that sets it stops the later listeners
		// and the background step.
		for (Iterator it = listeners.iterator(); it.hasNext() && msg.arg1 != -494949;) {
			((LifecycleListener) it.next()).handleMessage(msg);
		}
		if (msg.arg1 != -494949) {
			app.handleBackgroundMessage(msg);
		}
	}
}
