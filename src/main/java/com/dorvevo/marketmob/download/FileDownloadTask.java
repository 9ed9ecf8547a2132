package com.dorvevo.marketmob.download;

/**
 * A download record's file transfer.
 */
public interface FileDownloadTask extends DownloadTask {

	/**
	 * A double, against the int getTotalSize.
	 */
	double getCompletedSize();
}
