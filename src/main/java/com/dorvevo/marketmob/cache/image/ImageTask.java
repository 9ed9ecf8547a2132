package com.dorvevo.marketmob.cache.image;

/**
 * A model whose images can be loaded. The parsers fill the holder, the loaders read it; all the
 * names below give the same ImageWraperInfo.
 */
public interface ImageTask {

	/**
	 * The one method implementors provide; the three defaults below only forward to it.
	 */
	ImageWraperInfo getImageWraperInfo();

	default ImageWraperInfo getImageHolder() {
		return getImageWraperInfo();
	}

	default ImageWraperInfo getImageKey() {
		return getImageWraperInfo();
	}

	default ImageWraperInfo getOwner() {
		return getImageWraperInfo();
	}
}
