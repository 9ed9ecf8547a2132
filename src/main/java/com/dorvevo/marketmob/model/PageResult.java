package com.dorvevo.marketmob.model;

import java.util.List;

/**
 * One page of items and the total the server reports, which can exceed the items on this page.
 */
public class PageResult {

	private List items;

	private int total;

	/**
	 * Items and total are kept as given; neither is checked against the other.
	 */
	public PageResult(List items, int total) {
		this.items = items;
		this.total = total;
	}

	public List getItems() {
		return items;
	}

	public int getTotal() {
		return total;
	}
}
