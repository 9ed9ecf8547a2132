package com.dorvevo.marketmob.config;

/**
 * User settings, read by the application from its preferences with their defaults.
 */
public class DeviceStore {
	private boolean exemptionAllow;
	private boolean autoUpdateInWifi;
	private boolean downloadInAllNetwork;
	private boolean pushSound;
	private int appLangMark;
	private boolean autoInstall;
	private String localApkDir;

	public void setExemptionAllow(boolean exemptionAllow) {
		this.exemptionAllow = exemptionAllow;
	}

	public void setAutoUpdateInWifi(boolean autoUpdateInWifi) {
		this.autoUpdateInWifi = autoUpdateInWifi;
	}

	public void setDownloadInAllNetwork(boolean downloadInAllNetwork) {
		this.downloadInAllNetwork = downloadInAllNetwork;
	}

	public void setPushSound(boolean pushSound) {
		this.pushSound = pushSound;
	}

	public void setAppLangMark(int appLangMark) {
		this.appLangMark = appLangMark;
	}

	public void setAutoInstall(boolean autoInstall) {
		this.autoInstall = autoInstall;
	}

	public void setLocalApkDir(String localApkDir) {
		this.localApkDir = localApkDir;
	}

	/** Minimum time in ms between two unforced module refreshes (30 minutes). */
	public long getRefreshInterval() {
		// 30 × 60 × 1000 = 1800000.
		return 1800000L;
	}

	/** True once the settings have been read; the local apk dir is the last one set. */
	public boolean isLoaded() {
		// A null localApkDir keeps this false, so the loader must set a non-null dir last.
		return localApkDir != null;
	}

	/** No setting turns image loading off. */
	public boolean isImageLoadDisabled() {
		return false;
	}

	/** Installed apks are not kept in the history dir. */
	public boolean isDeleteApkAfterInstall() {
		return true;
	}
}
