package com.dorvevo.marketapp.task.request;

import com.dorvevo.marketmob.task.request.ListRequest;

/**
 * The apps of one category, in a sort order and from a source.
 */
public class CategoryAppListRequest extends ListRequest {
	private final long categoryId;
	private final int sortType;
	private final int sourceType;

	/**
	 * All three values are final. SyncService takes the category id, sort and type from args, not
	 * from these fields.
	 */
	public CategoryAppListRequest(long categoryId, int sortType, int sourceType) {
		this.categoryId = categoryId;
		this.sortType = sortType;
		this.sourceType = sourceType;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public int getSortType() {
		return sortType;
	}

	public int getSourceType() {
		return sourceType;
	}
}
