/*
 * Forwards queued messages to a MessageLinearLayout held only weakly, so pending messages do not
 * keep the view alive. A message arriving after the view is gone is dropped.
 */
package com.dorvevo.marketui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Weak reference message handler.
 * 
 */
class WeakMessageHandler extends Handler {
	private final WeakReference ref;

	public WeakMessageHandler(MessageLinearLayout view) {
		ref = new WeakReference(view);
	}

	@Override
	public void handleMessage(Message message) {
		MessageLinearLayout parent = (MessageLinearLayout) ref.get();
		if (parent != null) {
			parent.handleMessage(message);
		}
	}
}
