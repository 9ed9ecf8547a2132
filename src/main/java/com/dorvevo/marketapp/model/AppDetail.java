/*
 * Carries the details of one app listing, such as title, developer, summary, counts, rating, size
 * and update time. minSdk and maxSdk start at -1 rather than 0. clone makes the object publicly
 * copyable through Object.clone.
 */
package com.dorvevo.marketapp.model;

public class AppDetail implements Cloneable{

	private String title;
	private String iconPath;
	private String developer;
	private String summary;
	private int downloadCount;
	private int installCount;
	private float rating;
	private long fileSize;
	private long lastUpdated;
	
	private String author;
	private String category;
    
	private int minSdk = -1;
	
    private int maxSdk = -1;
    
	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getLastUpdated() {
		return lastUpdated;
	}

	public void setInstallCount(int installCount) {
		this.installCount = installCount;
	}

	public void setLastUpdated(long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSummary() {
		return summary;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getDeveloper() {
		return developer;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

}
