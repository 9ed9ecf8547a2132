/*
 * Holds a retry count, a hit count and a timestamp, set through setters only; nothing here reads
 * them back.
 */
package com.dorvevo.marketapp.model;

public class AppCounter {

	private int retryCount;
	
	private long timestamp;
	
	private int hitCount;

	public void setHitCount(int hitCount) {
		this.hitCount = hitCount;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

}
