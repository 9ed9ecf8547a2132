package com.dorvevo.marketmob.cache.image;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.service.http.HttpMarketService;
import com.dorvevo.marketmob.service.http.RequestBuilder;

/**
 * Loader "image_handler_app": icons, banners and screenshots of the market's apps, fetched through
 * HttpMarketService.downloadImage (a relative URL is on the market host).
 */
public class AppImageHandler extends ALoadImageHandler {
	private final HttpMarketService service;

	public AppImageHandler(AMApplication app) {
		super(app);
		// One service per handler, built when register creates it.
		service = new HttpMarketService(app, new RequestBuilder());
	}

	@Override
	public byte[] fetch(ImageEntry entry) throws Exception {
		return service.downloadImage(entry);
	}
}
