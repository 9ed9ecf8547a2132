package com.dorvevo.marketmob.cache.image;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The images of one model, by group and size key: a single entry (putImage) or a list of entries
 * (putImageList, e.g. screenshots).
 */
public class ImageWraperInfo implements Serializable {

	/**
	 * Values are an ImageEntry or a List under the key "group/size"; a put of either kind replaces
	 * whatever was there.
	 */
	private final HashMap images = new HashMap();

	private static String key(String group, String size) {
		return group + "/" + size;
	}

	public void putImage(String group, String size, String handlerKey, String url) {
		// A null URL gets hash 0, so its cache key ends in _0.
		images.put(key(group, size), new ImageEntry(group, size, handlerKey, url == null ? 0 : url.hashCode(), url));
	}

	public void addImageEntry(String group, String size, String handlerKey, String url) {
		putImage(group, size, handlerKey, url);
	}

	public void putImageList(String group, String size, List entries) {
		images.put(key(group, size), entries);
	}

	public ImageEntry getImageEntry(String group, String size) {
		Object o = images.get(key(group, size));
		// Null both when nothing is stored and when a list is stored under this key.
		return o instanceof ImageEntry ? (ImageEntry) o : null;
	}

	public List getImageList(String group, String size) {
		Object o = images.get(key(group, size));
		// Null both when nothing is stored and when a single entry is stored here.
		return o instanceof List ? (List) o : null;
	}

	/**
	 * The cache key of the entry for this group and size, or null when there is none.
	 */
	public String getImageKey(String group, String size) {
		ImageEntry entry = getImageEntry(group, size);
		return entry == null ? null : entry.getCacheKey();
	}
}
