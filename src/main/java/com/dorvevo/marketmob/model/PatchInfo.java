package com.dorvevo.marketmob.model;

import java.io.Serializable;

/**
 * Incremental update of an app: patch size and md5, and the md5 of the APK it applies to.
 */
public class PatchInfo implements Serializable {

	private int patchSize;

	private String patchMd5;

	private String lowApkMd5;

	public void setPatchSize(int patchSize) {
		this.patchSize = patchSize;
	}

	public void setPatchMd5(String patchMd5) {
		this.patchMd5 = patchMd5;
	}

	public void setLowApkMd5(String lowApkMd5) {
		this.lowApkMd5 = lowApkMd5;
	}

	/**
	 * This is the patch's size, not the full APK's.
	 */
	public int getSize() {
		return patchSize;
	}
}
