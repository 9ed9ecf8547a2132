package com.dorvevo.marketapp.service.api;

/**
 * A paged list of apps in AppListParser's format, made without the application (the count text
 * needs none).
 */
public class PagedListParser extends AppListParser {
	/**
	 * The null takes the application's place, so nothing parsed here may need one.
	 */
	public PagedListParser() {
		super(null);
	}
}
