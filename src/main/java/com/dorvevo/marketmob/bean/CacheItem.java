package com.dorvevo.marketmob.bean;

/**
 * A row of the item cache table "li": id, time stored and the cached bytes.
 */
public class CacheItem {

	private int id;

	private long time;

	private byte[] data;

	public void setId(int id) {
		this.id = id;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Stores the given array itself, not a copy.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}
}
