package com.dorvevo.marketmob.cache.image;

import com.dorvevo.marketmob.AMApplication;

/**
 * Loader "image_handler_remote": images on other hosts, read straight from their URL.
 */
public class RemoteImageHandler extends ALoadImageHandler {

	public RemoteImageHandler(AMApplication app) {
		super(app);
	}

	@Override
	public byte[] fetch(ImageEntry entry) throws Exception {
		return readUrl(entry.getUrl());
	}
}
