/*
 * Delivers the splash's 1.5 s timeout: message 1 sets PreviewView.loaded and retries the readiness
 * signal. The weak reference lets the view be collected while the message is still waiting.
 */
package com.dorvevo.markettv;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakHandler extends Handler {
	private final WeakReference previewRef;

	public WeakHandler(PreviewView previewView) {
		previewRef = new WeakReference(previewView);
	}

	@Override
	public void handleMessage(Message message) {
		PreviewView previewView = (PreviewView) previewRef.get();
		if (previewView != null && message.what == 1) {
			previewView.loaded = true;
			previewView.notifyMainReadyIfLoaded();
		}
	}
}
