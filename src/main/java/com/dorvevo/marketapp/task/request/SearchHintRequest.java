package com.dorvevo.marketapp.task.request;

import com.dorvevo.marketmob.task.request.Request;

/**
 * Asks for the search suggestions of a typed keyword.
 */
public class SearchHintRequest extends Request {
	private final String keyword;

	/**
	 * SyncService asks for at most 10 suggestions for this keyword.
	 */
	public SearchHintRequest(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}
}
