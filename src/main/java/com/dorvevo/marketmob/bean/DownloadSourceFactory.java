/*
 * Builds a DownloadSource with the given code and recommendation id 0.
 */
package com.dorvevo.marketmob.bean;

public class DownloadSourceFactory {

	public static DownloadSource create(int source) {
		DownloadSource downloadSource = new DownloadSource();
		downloadSource.setSource(source);
		return downloadSource;
	}
}
