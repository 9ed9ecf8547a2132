package com.dorvevo.marketmob.model;

import com.dorvevo.marketmob.cache.image.ImageWraperInfo;

/**
 * Loading-background info: its order and its images (group image_loading_bg).
 */
public class OrderInfo {

	private long order;

	/**
	 * Never null: made with the object and not replaced by this class.
	 */
	private ImageWraperInfo images = new ImageWraperInfo();

	public void setOrder(long order) {
		this.order = order;
	}

	public ImageWraperInfo getImages() {
		return images;
	}
}
