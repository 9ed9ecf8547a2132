package com.dorvevo.marketmob.download;

import com.dorvevo.marketmob.model.PatchInfo;

/**
 * An app's download, measured against its patch when it has one.
 */
public interface AppDownloadTask extends DownloadTask {

	/**
	 * A double, against the int total size of DownloadTask.
	 */
	double getDownloadedSize();

	PatchInfo getPatch();
}
