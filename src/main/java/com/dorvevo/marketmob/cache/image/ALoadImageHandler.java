package com.dorvevo.marketmob.cache.image;

import com.dorvevo.marketmob.AMApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the bytes of an image; one handler per key of the loader config, named by ImageEntry.
 */
public abstract class ALoadImageHandler {
	private static final Map HANDLERS = new HashMap();
	protected final AMApplication app;

	protected ALoadImageHandler(AMApplication app) {
		this.app = app;
	}

	/** Creates the named class with its (AMApplication) constructor; a bad entry is logged and skipped. */
	public static void register(String key, String className, AMApplication app) {
		try {
			// The class must extend ALoadImageHandler, because get casts what is stored.
			Object handler = Class.forName(className).getConstructor(AMApplication.class).newInstance(app);
			synchronized (HANDLERS) {
				// A later register with the same key replaces the handler.
				HANDLERS.put(key, handler);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ALoadImageHandler get(String key) {
		synchronized (HANDLERS) {
			// Null for a key never registered.
			return (ALoadImageHandler) HANDLERS.get(key);
		}
	}

	public abstract byte[] fetch(ImageEntry entry) throws Exception;
}
