/*
 * Immutable record of a package name, version code and version name, set once by the constructor
 * and only read back through getters.
 */
package com.dorvevo.marketmob.core.model.app;

/**
 * The market's own software info for the "sw_info" report.
 */
public class SwInfo {
	private final String packageName;
	private final int versionCode;
	private final String versionName;

	public SwInfo(String packageName, int versionCode, String versionName) {
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.versionName = versionName;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}
}
