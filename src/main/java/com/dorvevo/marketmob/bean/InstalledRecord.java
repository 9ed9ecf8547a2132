package com.dorvevo.marketmob.bean;

/**
 * A row of software_installed: package, version code, update state and last update time.
 */
public class InstalledRecord {

	/**
	 * Only setters are shown: every field is written and none is read here.
	 */
	private long id;

	private long lusTime;

	private String packageName;

	private int updateState;

	private int versionCode;

	public void setId(long id) {
		this.id = id;
	}

	public void setLusTime(long lusTime) {
		this.lusTime = lusTime;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setUpdateState(int updateState) {
		this.updateState = updateState;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}
