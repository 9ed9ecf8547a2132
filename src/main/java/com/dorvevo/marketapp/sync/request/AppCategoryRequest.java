package com.dorvevo.marketapp.sync.request;

import com.dorvevo.marketmob.task.request.ListRequest;

/**
 * The apps of a category of the search page, by category id and type.
 */
public class AppCategoryRequest extends ListRequest {
	private final long categoryId;
	private final int type;

	/**
	 * Both values are set once. SyncService reads the id and type for the list from args, not from
	 * these fields.
	 */
	public AppCategoryRequest(long categoryId, int type) {
		this.categoryId = categoryId;
		this.type = type;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public int getType() {
		return type;
	}
}
