package com.dorvevo.core.download;

import com.dorvevo.marketapp.model.AppDownloadInfo;
import com.dorvevo.marketmob.AMApplication;

/**
 * Hands a downloaded APK to the installer; its listener hears that the install started.
 */
public class DownloadManager {
	private final AMApplication app;
	private final DownloadListener listener;

	public DownloadManager(AMApplication app, DownloadListener listener) {
		this.app = app;
		this.listener = listener;
	}

	public void install(AppDownloadInfo info) {
		// The listener is told before installApk runs, so it hears of the start even when the
		// install call fails.
		listener.onTaskStarted(info);
		app.installApk(info.getPackageName(), info.getName(), info.getFilePath());
	}
}
