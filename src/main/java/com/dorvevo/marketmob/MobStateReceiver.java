/*
 * Turns connectivity and package broadcasts into app messages. A connectivity change with a
 * NetworkInfo extra becomes 100 carrying that info. A package removal becomes 103 with the name,
 * and an install or update becomes 104 with an AppInfo. Intents that match none of these send
 * nothing.
 */
package com.dorvevo.marketmob;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.dorvevo.marketmob.model.AppInfo;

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
			// A connectivity broadcast without the EXTRA_NETWORK_INFO extra produces no message.
			if (info != null) {
				msg = Message.obtain();
				msg.what = 100;
				msg.obj = info;
			}
		} else if (intent.getData() != null) {
			// A package installed (104, with its AppInfo) or removed (103, with its name); an
			// update comes as REPLACED, so its ADDED and REMOVED steps are left out.
			boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
			// The data URI "package:com.example" yields "com.example".
			String pkg = intent.getData().getSchemeSpecificPart();
			if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
				msg = Message.obtain();
				msg.what = 103;
				msg.obj = pkg;
			} else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)
					|| (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing)) {
				AppInfo appInfo = new AppInfo();
				appInfo.setPackageName(pkg);
				try {
					// If the package cannot be found, the AppInfo is still sent, without its
					// version code set.
					appInfo.setVersionCode(context.getPackageManager().getPackageInfo(pkg, 0).versionCode);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				msg = Message.obtain();
				msg.what = 104;
				msg.obj = appInfo;
			}
		}

		if (msg != null) {
			app.sendAppMessage(msg);
		}
	}
}
