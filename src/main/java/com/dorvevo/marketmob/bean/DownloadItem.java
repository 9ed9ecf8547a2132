/*
 * Holds one download record: its ids, name, checksums, sizes, resource type and error, save path,
 * URL, two state fields, bytes done and its DownloadSource. Several fields are readable under two
 * names so that the same record serves FileDownloadTask and its other callers: getItemId returns
 * the app id rather than the row id, getTitle returns the name, getFilePath the save path,
 * getStatus the state, and getProgress the completed size.
 */
package com.dorvevo.marketmob.bean;

import com.dorvevo.marketmob.download.FileDownloadTask;

/**
 * A download record (table app_download). The item id is the app id the download service and the
 * message handlers use; the file path is where the file is saved. States: 4 downloaded,
 * 5 downloading, 6 stopped or failed, 2 installing, 10 patching. Error type 2 with download state 2
 * is a resource error.
 */
public abstract class DownloadItem implements FileDownloadTask {

	private long id;

	private long appId;

	private String name;

	private String md5;

	private String fullMd5;

	private String lowMd5;

	private int fullSize;

	private int size;

	private int resType;

	private int resErrorType;

	private String savePath;

	private String downloadUrl;

	private int state;

	private int downloadState;

	private double downloadedSize;

	private DownloadSource downloadSource;

	public abstract String getVersion();

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public long getAppId() { return appId; }
	public void setAppId(long appId) { this.appId = appId; }
	/**
	 * Returns appId, not the row id held in id.
	 */
	public long getItemId() { return appId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTitle() { return name; }
	/**
	 * Delegates to the subclass's getVersion.
	 */
	public String getVersionName() { return getVersion(); }
	public String getMd5() { return md5; }
	public void setMd5(String md5) { this.md5 = md5; }
	public String getFullMd5() { return fullMd5; }
	public void setFullMd5(String fullMd5) { this.fullMd5 = fullMd5; }
	public String getLowMd5() { return lowMd5; }
	public void setLowMd5(String lowMd5) { this.lowMd5 = lowMd5; }
	public int getFullSize() { return fullSize; }
	public void setFullSize(int fullSize) { this.fullSize = fullSize; }
	public int getSize() { return size; }
	public void setSize(int size) { this.size = size; }
	public int getResType() { return resType; }
	public void setResType(int resType) { this.resType = resType; }
	public int getResErrorType() { return resErrorType; }
	public void setResErrorType(int resErrorType) { this.resErrorType = resErrorType; }
	/**
	 * Reads the same field as getResErrorType.
	 */
	public int getErrorType() { return resErrorType; }
	public String getSavePath() { return savePath; }
	public void setSavePath(String savePath) { this.savePath = savePath; }
	public String getFilePath() { return savePath; }
	public String getDownloadUrl() { return downloadUrl; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
	@Override
	public int getState() { return state; }
	/**
	 * state and downloadState are separate fields; getState and getStatus read only this one.
	 */
	public void setState(int state) { this.state = state; }
	public int getStatus() { return state; }
	public int getDownloadState() { return downloadState; }
	public void setDownloadState(int downloadState) { this.downloadState = downloadState; }
	/**
	 * Returns the raw downloadedSize, the same value as getCompletedSize, not a fraction of
	 * getTotalSize.
	 */
	public double getProgress() { return downloadedSize; }
	public void setDownloadedSize(double downloadedSize) { this.downloadedSize = downloadedSize; }
	@Override
	public double getCompletedSize() { return downloadedSize; }
	@Override
	public int getTotalSize() { return size; }
	public DownloadSource getDownloadSource() { return downloadSource; }
	public void setDownloadSource(DownloadSource downloadSource) { this.downloadSource = downloadSource; }
}
