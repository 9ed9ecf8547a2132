package com.dorvevo.marketapp.model;

import com.dorvevo.marketmob.cache.image.ImageTask;
import com.dorvevo.marketmob.cache.image.ImageWraperInfo;

/**
 * Overrides getImageWraperInfo with its ownImageInfo, so the inherited imageInfo in AppUpdateItem is
 * never handed out through this type.
 */
public class AppUpdateRecord extends AppUpdateItem implements ImageTask {

	private int updateCount;
	
	private ImageWraperInfo ownImageInfo = new ImageWraperInfo();

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}

	@Override
	public ImageWraperInfo getImageWraperInfo() {
		return ownImageInfo;
	}

}
