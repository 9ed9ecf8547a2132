/*
 * Holds the descriptive content of one app version: description, short description, audit time,
 * version name and code, developer, label, category, sort index, screenshot and permission arrays,
 * and its own image set. The arrays are stored as passed, not copied, so later changes to a
 * caller's array show through here.
 */
package com.dorvevo.marketapp.model;

import com.dorvevo.marketmob.cache.image.ImageTask;
import com.dorvevo.marketmob.cache.image.ImageWraperInfo;

import java.io.Serializable;

public class AppSummary implements ImageTask, Serializable{

	private String description;

	private String auditTime;

	private String version;

	private String shortDescription;

	private String developerName;

	private String label;

	private String category;
	
	private int versionCode;
	
	private int sortIndex;

	/**
	 * Stored by reference and null until setScreenshots is called.
	 */
	private String[] screenshots;

	/**
	 * Stored by reference and null until setPermissions is called.
	 */
	private String[] permissions;
	
	private ImageWraperInfo imageInfo = new ImageWraperInfo();
	
	public String getCategory() {
		return category;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setScreenshots(String[] screenshots) {
		this.screenshots = screenshots;
	}

	public String getDescription() {
		return description;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setPermissions(String[] permissions) {
		this.permissions = permissions;
	}

	public String getAuditTime() {
		return auditTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	@Override
	public ImageWraperInfo getImageWraperInfo() {
		return imageInfo;
	}

	public void setDeveloperName(String developerName) {
		this.developerName = developerName;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
