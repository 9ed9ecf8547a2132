/*
 * Orders apps by title alone using String.compareTo; description and pinned play no part in the
 * order.
 */
package com.dorvevo.marketapp.model;

public class SortableApp implements Comparable {

	private String title;

	private String description;

	private boolean pinned;

	public int compareByTitle(SortableApp other) {
		return title.compareTo(other.getTitle());
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int compareTo(Object obj) {
		return compareByTitle((SortableApp) obj);
	}

}
