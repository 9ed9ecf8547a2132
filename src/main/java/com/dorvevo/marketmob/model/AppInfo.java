/*
 * Mutable package record with getters and setters for name and version code and a setter for file
 * path. mark has a getter but no setter, so it reads 0 on a new object.
 */
package com.dorvevo.marketmob.model;

/**
 * An installed package: name, version code, mark (1 = marked) and APK file path.
 */
public class AppInfo implements Cloneable {

	private String packageName;

	private int versionCode;

	private int mark;

	private String filePath;

	public String getPackageName() {
		return packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getMark() {
		return mark;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Object's shallow copy; every field is a primitive or an immutable String, so the copy and
	 * the original change independently.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
