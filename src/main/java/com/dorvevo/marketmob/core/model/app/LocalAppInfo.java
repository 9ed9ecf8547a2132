package com.dorvevo.marketmob.core.model.app;

import android.content.pm.PackageInfo;

import java.util.List;

/**
 * The packages installed on the device, for the local app check report.
 */
public class LocalAppInfo {
	private final List<PackageInfo> packages;

	public LocalAppInfo(List<PackageInfo> packages) {
		// Keeps the given list itself; later changes to it show through getPackages.
		this.packages = packages;
	}

	public List<PackageInfo> getPackages() {
		return packages;
	}
}
