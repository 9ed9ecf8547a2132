/*
 * Holds the one LoadReporter for the app's load state, creates update and image-load requests
 * without starting them, and reads package data from the PackageManager for the reports. getSwInfo
 * and getLocalAppInfo go through the AMApplication singleton, so that instance must already be
 * set.
 */
package com.dorvevo.marketmob.task;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.cache.image.ImageEntry;
import com.dorvevo.marketmob.core.model.app.LocalAppInfo;
import com.dorvevo.marketmob.core.model.app.SwInfo;
import com.dorvevo.marketmob.task.core.LoadReporter;
import com.dorvevo.marketmob.task.model.LoadTask;
import com.dorvevo.marketmob.task.request.MarketUpdateRequest;

/**
 * The application's state manager: makes its requests and tasks and describes the installed
 * software for the reports.
 */
public class StateManager {
	private final LoadReporter reporter = new LoadReporter();

	public LoadReporter getReporter() {
		return reporter;
	}

	/**
	 * Only builds the request; a caller passes it to TaskExecutor or the Statistics executor to
	 * run.
	 */
	public MarketUpdateRequest createMarketUpdateRequest(boolean force) {
		return new MarketUpdateRequest(force);
	}

	public LoadTask createImageLoadTask(ImageEntry entry) {
		return new LoadTask(entry);
	}

	public SwInfo getSwInfo() {
		AMApplication app = AMApplication.getInstance();
		try {
			PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
			return new SwInfo(pi.packageName, pi.versionCode, pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the own package is not found, the report still goes out with version code 0 and a
			// null version name.
			return new SwInfo(app.getPackageName(), 0, null);
		}
	}

	public LocalAppInfo getLocalAppInfo() {
		// Lists every installed package; the filter to selectable ones happens in recordLocalApps.
		return new LocalAppInfo(AMApplication.getInstance().getPackageManager().getInstalledPackages(0));
	}
}
