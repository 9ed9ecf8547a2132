package com.dorvevo.marketmob.cache.image;

import java.io.Serializable;

/**
 * One image to load: its group (e.g. app_icon), size key (e.g. 72_72), the key of the handler that
 * loads it, a hash of its source and its URL. The cache key is unique across groups and sizes.
 */
public class ImageEntry implements Serializable {

	private final String group;

	private final String size;

	private final String handlerKey;

	private final int hash;

	private final String url;

	public ImageEntry(String group, String size, String handlerKey, int hash, String url) {
		this.group = group;
		this.size = size;
		this.handlerKey = handlerKey;
		this.hash = hash;
		this.url = url;
	}

	public String getGroup() {
		return group;
	}

	/**
	 * Same value as getGroup; the cache group is the plain group name, with no size in it.
	 */
	public String getCacheGroup() {
		return group;
	}

	public String getSize() {
		return size;
	}

	public String getHandlerKey() {
		return handlerKey;
	}

	public String getUrl() {
		return url;
	}

	public String getCacheKey() {
		// Only group, size and hash make the key; the handler key and URL do not. Example:
		// app_icon, 72_72 and hash 1234 give app_icon_72_72_1234.
		return group + "_" + size + "_" + hash;
	}
}
