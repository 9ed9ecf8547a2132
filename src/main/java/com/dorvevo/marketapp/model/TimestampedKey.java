/*
 * Wraps a key string with an expired flag and a creation time in milliseconds.
 */
package com.dorvevo.marketapp.model;

import java.io.Serializable;

public class TimestampedKey implements Serializable {

	private String key;

	private boolean expired;

	private Long createdAt;

	/**
	 * Starts unexpired and stamped with System.currentTimeMillis(). setCreatedAt can later replace
	 * that time, even with null.
	 */
	public TimestampedKey(String key) {
		this.key = key;
		expired = false;
		createdAt = System.currentTimeMillis();
	}

	public String getKey() {
		return key;
	}

	public void setCreatedAt(Long createdAt) {
		this.createdAt = createdAt;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public boolean isExpired() {
		return expired;
	}

}
