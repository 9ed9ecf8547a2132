/*
 * Abstract base that adds a rank, title, count and summary to BaseItem. Subclasses such as
 * AppUpdateItem inherit these plain fields with their getters and setters.
 */
package com.dorvevo.marketapp.model;

import com.dorvevo.marketmob.bean.BaseItem;

import java.io.Serializable;

public abstract class BaseAppItem extends BaseItem implements Serializable {

	private int rank;

	private String title;

	private int count;

	private String summary;

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getRank() {
		return rank;
	}

	public String getTitle() {
		return title;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary;
	}

	public int getCount() {
		return count;
	}

}
