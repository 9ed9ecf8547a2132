package com.dorvevo.marketmob.download;

import com.dorvevo.marketmob.bean.DownloadItem;

/**
 * Told when a download record changes.
 */
public interface DownloadCallback {

	/**
	 * Receives the changed record itself.
	 */
	void onDownloadChanged(DownloadItem item);
}
