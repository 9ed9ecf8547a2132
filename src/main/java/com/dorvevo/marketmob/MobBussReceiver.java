/*
 * Turns the report alarms from scheduleReports and the push state broadcast into app messages. It
 * sends 12 for the simple report, 14 for the download-fail report, and 10 with the intent as obj
 * for push client state. Other actions send nothing.
 */
package com.dorvevo.marketmob;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * 接收alarm及push状态广播，根据接收到的广播发送相应的消息
 */
public class MobBussReceiver extends BroadcastReceiver {
	private AMApplication app;

	public MobBussReceiver() {
		app = AMApplication.getInstance();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		final String action = intent.getAction();
		Message msg = null;
		if ("com.dorvevo.marketmob.ACTION_REPORT_SIMPLE_NOTIFY".equals(action)) { // 简单通知上报
			msg = Message.obtain();
			msg.what = 12;
		} else if ("com.dorvevo.marketmob.ACTION_PUSH_CLIENT_STATE"
				.equals(action)) {
			msg = Message.obtain();
			msg.what = 10;
			msg.obj = intent;
		} else if ("com.dorvevo.marketmob.ACTION_REPORT_DOWNLOAD_FAIL_NOTIFY"
				.equals(action)) {
			msg = Message.obtain();
			msg.what = 14;
		}
		if (msg != null) {
			app.sendAppMessage(msg);
		}
	}
}
