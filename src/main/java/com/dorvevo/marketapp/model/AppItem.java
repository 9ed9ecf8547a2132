/*
 * Describes an app in a list and keeps its own copies of name, package, version, status, sizes,
 * checksums, icon URL and selection data beside what BaseApp holds. Package name and version code
 * are written both to this class's fields and to BaseApp's. After those setters run,
 * getPackageName2 and getVersionCode2 agree with the inherited getters. Each instance has its own
 * image set.
 */
package com.dorvevo.marketapp.model;

import com.dorvevo.marketmob.bean.BaseApp;
import com.dorvevo.marketmob.cache.image.ImageTask;
import com.dorvevo.marketmob.cache.image.ImageWraperInfo;

public class AppItem extends BaseApp implements ImageTask {

	private String versionName;

	private int status;

	private String packageName;

	private String name;

	private AppSummary summary;

	private String iconUrl;

	private boolean free;

	/**
	 * Marked transient, so Java serialization skips it, and a deserialized object reads false
	 * here.
	 */
	private transient boolean hidden;

	/**
	 * Marked transient, so Java serialization skips it, and a deserialized object reads null here.
	 */
	private transient AppIdentity identity;
	
	private int errorType;
	
	private int resType;
	
	private int fileSize;

	private int versionCode;

	private int databaseId;

	private boolean selected;

	private int quantity = 1;
	
	private String md5;

	private String fullMd5;

	private int minSdkVersion;

	private ImageWraperInfo imageInfo = new ImageWraperInfo();

	public void setDatabaseId(int databaseId) {
		this.databaseId = databaseId;
	}

	public void setIdentity(AppIdentity identity) {
		this.identity = identity;
	}

	public void setSummary(AppSummary summary) {
		this.summary = summary;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
		// Also updates the inherited value that getPackageName and toString read.
		super.setPackageName(packageName);
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setState(int status) {
		this.status = status;
	}

	public void setVersionName(String version) {
		this.versionName = version;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	/**
	 * Returns this class's own packageName field, kept apart from getPackageName, which is
	 * inherited, used in toString and also set by setPackageName.
	 */
	public String getPackageName2() {
		return packageName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
		// Also passes the code to BaseApp, so the inherited getVersionCode and toString see it.
		super.setVersionCode(versionCode);
	}

	public void setName(String name) {
		// Sets this class's own name, which getName2 returns; toString uses the inherited getName
		// instead.
		this.name = name;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	public void setMinSdkVersion(int minSdkVersion) {
		this.minSdkVersion = minSdkVersion;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getVersionName() {
		return this.versionName;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	@Override
	public ImageWraperInfo getImageWraperInfo() {
		return imageInfo;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setFullMd5(String fullMd5) {
		this.fullMd5 = fullMd5;
	}

	/**
	 * Returns this class's own versionCode field. toString uses the inherited getVersionCode, which
	 * setVersionCode also sets.
	 */
	public int getVersionCode2() {
		return versionCode;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public AppSummary getSummary() {
		return summary;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}

	public String getName2() {
		return name;
	}

	public int getMinSdkVersion() {
		return minSdkVersion;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public boolean isHidden() {
		return hidden;
	}

	public String getMd5() {
		return md5;
	}

	public String getFullMd5() {
		return fullMd5;
	}

	@Override
	public String toString() {
		return "AppItem [getPackageName()=" + getPackageName()
				+ ", getVersion()=" + getVersion() + ", getVersionCode()="
				+ getVersionCode() + ", getState()=" + getState()
				+ ", getName()=" + getName() + "]";
	}

}
