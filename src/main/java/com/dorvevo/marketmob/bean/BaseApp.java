/*
 * Carries one market app's listing data (version, size, author, rating, download URL, signature
 * and patch info) together with its current download state and progress, as filled in by the list
 * parser. It maps BaseItem's fields onto the names its interfaces use: the item id serves as the
 * app id, the display name as the title, and the subclass's version name as both the current and
 * the new version.
 */
package com.dorvevo.marketmob.bean;

import com.dorvevo.core.item.AppEntry;
import com.dorvevo.marketmob.download.AppDownloadTask;
import com.dorvevo.marketmob.model.PatchInfo;

/**
 * An app of the market lists, as filled by the app list parser. Its state is the download/install
 * state (2 installing, 4 downloaded, 5 downloading, 6 stopped, 8 updatable, 10 patching) and its
 * progress the bytes downloaded so far.
 */
public abstract class BaseApp extends BaseItem implements AppDownloadTask, AppEntry {

	private int versionCode;

	private int state;

	private double progress;

	private int size;

	private int language;

	private String author;

	private float rating;

	private String downloadUrl;

	private String adDescription;

	private boolean published;

	private String imprint;

	private int commentMark;

	private int hasAd;

	private String sha1;

	private String signature;

	private boolean official;

	private int signatureCheck;

	private String reason;

	private PatchInfo patch;

	private int downloadCount;

	private String downloadCountText;

	private Object updateInfo;

	public abstract String getVersionName();

	public long getAppId() {
		return getId();
	}

	public String getTitle() {
		return getName();
	}

	public String getVersion() {
		return getVersionName();
	}

	/**
	 * Same value as getVersion; no separate newer version name is kept.
	 */
	public String getNewVersion() {
		return getVersionName();
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public int getState() {
		return state;
	}

	/**
	 * Writes the one field that both getState and getResType read; it is named setStatus, not
	 * setState.
	 */
	public void setStatus(int state) {
		this.state = state;
	}

	/** The state under the name the manage pages use; 8 marks an update. */
	public int getResType() {
		return state;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	/**
	 * Returns the stored progress unchanged, with no scaling against the total size.
	 */
	@Override
	public double getDownloadedSize() {
		return progress;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * Reads the same field as getSize.
	 */
	@Override
	public int getTotalSize() {
		return size;
	}

	@Override
	public PatchInfo getPatch() {
		return patch;
	}

	public void setPatchInfo(PatchInfo patch) {
		this.patch = patch;
	}

	/** The server's signature check: non-zero when the offered APK is signed unlike the installed one. */
	public boolean hasDiffSignature() {
		// Any non-zero value counts as a mismatch, so 1 and -1 both give true and only 0 gives
		// false.
		return signatureCheck != 0;
	}

	public void setSignatureCheck(int signatureCheck) {
		this.signatureCheck = signatureCheck;
	}

	/**
	 * Gives the preformatted count text, not the numeric downloadCount set below.
	 */
	public String getItemText() {
		return downloadCountText;
	}

	public void setDownloadCountText(String downloadCountText) {
		this.downloadCountText = downloadCountText;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	/**
	 * Returns the advert description, which stays null until setAdDescription is called.
	 */
	public String getDescription() {
		return adDescription;
	}

	public void setAdDescription(String adDescription) {
		this.adDescription = adDescription;
	}

	public void setLanguage(int language) { this.language = language; }
	public void setAuthor(String author) { this.author = author; }
	public void setRating(float rating) { this.rating = rating; }
	public String getDownloadUrl() { return downloadUrl; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
	public void setPublished(boolean published) { this.published = published; }
	public void setImprint(String imprint) { this.imprint = imprint; }
	public void setCommentMark(int commentMark) { this.commentMark = commentMark; }
	public void setHasAd(int hasAd) { this.hasAd = hasAd; }
	public void setSha1(String sha1) { this.sha1 = sha1; }
	public void setSignature(String signature) { this.signature = signature; }
	public void setOfficial(boolean official) { this.official = official; }
	public void setReason(String reason) { this.reason = reason; }
	public void setUpdateInfo(Object updateInfo) { this.updateInfo = updateInfo; }
}
