/*
 * Gives the inherited BaseAppItem fields an image set of its own, so update entries can act as
 * ImageTask objects.
 */
package com.dorvevo.marketapp.model;

import com.dorvevo.marketmob.cache.image.ImageTask;
import com.dorvevo.marketmob.cache.image.ImageWraperInfo;

public class AppUpdateItem extends BaseAppItem implements ImageTask {
	
	private ImageWraperInfo imageInfo = new ImageWraperInfo();
	
	@Override
	public ImageWraperInfo getImageWraperInfo() {
		return imageInfo;
	}

}
