package com.dorvevo.marketmob.cache.image;

import com.dorvevo.marketmob.AMApplication;

/**
 * Loader "image_handler_app": icons, banners and screenshots of the market's apps.
 */
public class AppImageHandler extends ALoadImageHandler {

	public AppImageHandler(AMApplication app) {
		super(app);
	}

	/** The market's image fetch; to go through HttpMarketService.downloadImage with the service layer. */
	@Override
	public byte[] fetch(ImageEntry entry) throws Exception {
		return readUrl(entry.getUrl());
	}
}
