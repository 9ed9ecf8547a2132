/*
 * Adds a package name, version name, version code and an image set to the download record
 * inherited from DownloadItem, so one object serves as both a PackageItem and an ImageTask.
 * DownloadDao fills it from the download tables and writes it back, including the URL of its 72_72
 * app_icon image entry.
 */
package com.dorvevo.marketapp.model;

import com.dorvevo.common.model.PackageItem;
import com.dorvevo.marketmob.bean.DownloadItem;
import com.dorvevo.marketmob.cache.image.ImageTask;
import com.dorvevo.marketmob.cache.image.ImageWraperInfo;

public class AppDownloadInfo extends DownloadItem implements PackageItem, ImageTask {

	private String packageName;

	private String version;
	
	private int versionCode;

	private ImageWraperInfo imageInfo = new ImageWraperInfo();

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String getStateString() {
		return String.valueOf(getState());
	}
	
	@Override
	public String getPackageName() {
		return packageName;
	}

	public String getVersion() {
		return version;
	}
	
	@Override
	public int getVersionCode() {
		return versionCode;
	}

	@Override
	public ImageWraperInfo getImageWraperInfo() {
		return imageInfo;
	}

}
