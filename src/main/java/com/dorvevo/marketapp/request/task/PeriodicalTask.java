package com.dorvevo.marketapp.request.task;

import com.dorvevo.marketmob.task.request.ListRequest;

/**
 * The apps of a periodical: its category id, its level (the sort order) and the list type.
 */
public class PeriodicalTask extends ListRequest {
	private final long id;
	private final int sort;
	private final int type;

	/**
	 * The second argument is what DataAccessor passes as level, and it is kept as the sort.
	 */
	public PeriodicalTask(long id, int sort, int type) {
		this.id = id;
		this.sort = sort;
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public int getSort() {
		return sort;
	}

	public int getType() {
		return type;
	}
}
