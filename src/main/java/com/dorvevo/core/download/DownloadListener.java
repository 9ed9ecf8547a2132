package com.dorvevo.core.download;

import com.dorvevo.marketmob.download.DownloadTask;

/**
 * Told of the install tasks of the DownloadManager.
 */
public interface DownloadListener {
	void onTaskListChanged();

	/**
	 * DownloadManager.install calls this before it hands the APK to the installer.
	 */
	void onTaskStarted(DownloadTask task);

	void onTaskCanceled(DownloadTask task);

	void onTaskStopped(DownloadTask task);
}
