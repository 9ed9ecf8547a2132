package com.dorvevo.marketmob.bean;

import java.io.Serializable;

/**
 * Base of the list models: identity is the id; the display name, short description (shown as
 * subtitle), resource URI (an advert's link), show type and ad filter come from the list parsers.
 */
public class BaseItem implements Serializable {

	private long id;

	private String displayName;

	private String packageName;

	private String shortDescription;

	private String resourceUri;

	/**
	 * showType and adFilter are only set; this class never reads them.
	 */
	private int showType;

	private int adFilter;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * The display name given to setDisplayName.
	 */
	public String getName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * The short description serves as subtitle.
	 */
	public String getSubtitle() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	/**
	 * The resource URI serves as the URL.
	 */
	public String getUrl() {
		return resourceUri;
	}

	public void setResourceUri(String resourceUri) {
		this.resourceUri = resourceUri;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public void setAdFilter(int adFilter) {
		this.adFilter = adFilter;
	}
}
