package com.dorvevo.marketmob.cache.image;

import com.dorvevo.marketmob.AMApplication;

/**
 * Loader "image_handler_remote": images on other hosts (absolute URLs), fetched the same way.
 */
public class RemoteImageHandler extends AppImageHandler {

	/**
	 * Adds no behaviour of its own; all loading is inherited from AppImageHandler.
	 */
	public RemoteImageHandler(AMApplication app) {
		super(app);
	}
}
