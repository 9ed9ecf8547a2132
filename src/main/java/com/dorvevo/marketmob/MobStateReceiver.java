package com.dorvevo.marketmob;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

/**
 * 监听网络连接变化
 */
public final class MobStateReceiver extends BroadcastReceiver {
	private AMApplication app;

	public MobStateReceiver() {
		app = AMApplication.getInstance();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		final String action = intent.getAction();
		Message msg = null;
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			NetworkInfo info = intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			// Connectivity broadcasts that carry no NetworkInfo extra send no message.
			if (info != null) {
				msg = Message.obtain();
				msg.what = 100;
				msg.obj = info;
			}
		}

		if (msg != null) {
			app.sendAppMessage(msg);
		}
	}
}
