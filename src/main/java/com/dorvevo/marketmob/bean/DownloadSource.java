package com.dorvevo.marketmob.bean;

import java.io.Serializable;

/**
 * Where a download comes from: the source code (22 by default for a page or a detail) and the
 * recommendation id. It travels with download requests and in the app_download_bus_info extra.
 */
public class DownloadSource implements Serializable {

	/**
	 * 0 until set; DownloadSourceFactory sets it.
	 */
	private int source;

	/**
	 * 0 when no recommendation is set.
	 */
	private long recommendId;

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public long getRecommendId() {
		return recommendId;
	}

	public void setRecommendId(long recommendId) {
		this.recommendId = recommendId;
	}
}
