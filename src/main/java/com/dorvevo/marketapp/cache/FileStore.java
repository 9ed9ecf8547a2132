package com.dorvevo.marketapp.cache;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketmob.AMApplication;

/**
 * The module's file store. Nothing of the module is kept in files (the download records are in
 * DownloadDao), so closing it has nothing to release.
 */
public class FileStore {
	/**
	 * Both arguments are ignored, and the store holds no state.
	 */
	public FileStore(AMApplication application, AppModule appModule) {
	}

	public void close() {
	}
}
