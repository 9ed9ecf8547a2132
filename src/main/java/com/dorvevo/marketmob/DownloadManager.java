package com.dorvevo.marketmob;

/**
 * Application-wide download handle; AMApplication creates it in initAll.
 */
public class DownloadManager {
	protected final AMApplication app;

	/**
	 * Keeps the application that creates it; it holds no other state.
	 */
	public DownloadManager(AMApplication app) {
		this.app = app;
	}
}
