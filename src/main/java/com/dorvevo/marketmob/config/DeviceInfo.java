/*
 * Holds device and market identity as a plain value object with no validation, so unset strings
 * read as null and unset numbers and flags as 0 and false. Every field has a setter, but only some
 * are read back, several under other names: the device id is the imei, the version is versionName,
 * the app version code is versionCode, the auto-update check is saUpdate, the config version is
 * mverAdapt and the base dir is rpath.
 */
package com.dorvevo.marketmob.config;

/**
 * Device and market identity, filled by the application from the system, m_config and the channel
 * asset.
 */
public class DeviceInfo {
	private String imsi;
	private String imei;
	private String macAddress;
	private String model;
	private String versionName;
	private int versionCode;
	private String osRelease;
	private String sdkVersion;
	private String cpuAbi;
	private int installPermission;
	private String resolution;
	private String densityDpi;
	private String vid;
	private String smt;
	private String rt;
	private String ap;
	private String pv;
	private boolean saUpdate;
	private boolean maUpdate;
	private String mverAdapt;
	private String rpath;
	private String cid;
	private String language;

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setOsRelease(String osRelease) {
		this.osRelease = osRelease;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setCpuAbi(String cpuAbi) {
		this.cpuAbi = cpuAbi;
	}

	public void setInstallPermission(int installPermission) {
		this.installPermission = installPermission;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setDensityDpi(String densityDpi) {
		this.densityDpi = densityDpi;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setSmt(String smt) {
		this.smt = smt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public void setAp(String ap) {
		this.ap = ap;
	}

	public void setPv(String pv) {
		this.pv = pv;
	}

	public void setSaUpdate(boolean saUpdate) {
		this.saUpdate = saUpdate;
	}

	public void setMaUpdate(boolean maUpdate) {
		this.maUpdate = maUpdate;
	}

	public void setMverAdapt(String mverAdapt) {
		this.mverAdapt = mverAdapt;
	}

	public void setRpath(String rpath) {
		this.rpath = rpath;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCid() {
		return cid;
	}

	public String getVid() {
		return vid;
	}

	public String getRt() {
		return rt;
	}

	public String getAp() {
		return ap;
	}

	public int getInstallPermission() {
		return installPermission;
	}

	/**
	 * Answers with whatever setImei stored; no other identifier is consulted or used as a
	 * fallback.
	 */
	public String getDeviceId() {
		return imei;
	}

	/**
	 * Returns the version name, not the code; for example, setVersionName("2.1") with
	 * setVersionCode(21) gives "2.1" here and 21 from getAppVersionCode.
	 */
	public String getVersion() {
		return versionName;
	}

	public int getAppVersionCode() {
		return versionCode;
	}

	public boolean isAutoUpdateCheck() {
		return saUpdate;
	}

	public String getConfigVersion() {
		return mverAdapt;
	}

	public String getBaseDir() {
		return rpath;
	}

	@Override
	public String toString() {
		// Lists only cid, vid, rt, ap, pv, version, model, sdk, resolution and install permission,
		// with the version written as name/code, for example 2.1/21. The imei, imsi, mac address,
		// os release, cpu abi, density, language and the update flags are left out of the text.
		return "DeviceInfo [cid=" + cid + ", vid=" + vid + ", rt=" + rt + ", ap=" + ap + ", pv=" + pv + ", version="
				+ versionName + "/" + versionCode + ", model=" + model + ", sdk=" + sdkVersion + ", resolution=" + resolution
				+ ", installPermission=" + installPermission + "]";
	}
}
