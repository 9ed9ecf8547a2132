package com.dorvevo.marketmob.task.model;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.cache.image.ImageEntry;
import com.dorvevo.marketmob.task.request.Request;

/**
 * Loads one image into the image cache; status and result code 0 mean the image is there.
 */
public class LoadTask extends Request {
	private final ImageEntry entry;

	public LoadTask(ImageEntry entry) {
		this.entry = entry;
	}

	public ImageEntry getEntry() {
		return entry;
	}

	/** Fetches and caches the image; blocking, so run off the UI thread. Returns the drawable. */
	public Object load() throws Exception {
		// Exceptions from the image cache pass to the caller.
		return AMApplication.getInstance().getImageCache().load(entry);
	}
}
