package com.dorvevo.marketmob.download;

/**
 * What a download progress bar shows: the total size and the state (5 downloading, 6 stopped,
 * 4 downloaded, 10 patching, 2 installing).
 */
public interface DownloadTask {

	int getTotalSize();

	/**
	 * One of the state codes listed above.
	 */
	int getState();
}
