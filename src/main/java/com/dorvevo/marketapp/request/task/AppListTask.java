package com.dorvevo.marketapp.request.task;

import com.dorvevo.marketmob.task.request.ListRequest;

/**
 * A list of apps by list id and type (-49/2 the periodicals, -49/1 the banners).
 */
public class AppListTask extends ListRequest {
	private final long id;
	private final int type;

	/**
	 * Fixed at creation; DataAccessor keeps one shared task per id and type.
	 */
	public AppListTask(long id, int type) {
		this.id = id;
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}
}
