package com.dorvevo.marketapp.task.app;

import com.dorvevo.marketmob.task.request.Request;

/**
 * Loads one app by id, or by package name and version code (-49 = any); its result is the AppItem.
 */
public class AppItemTask extends Request {
	private final String packageName;
	private final int versionCode;

	/**
	 * SyncService reads the package name and version code from args, not from these fields.
	 */
	public AppItemTask(String packageName, int versionCode) {
		this.packageName = packageName;
		this.versionCode = versionCode;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}
}
