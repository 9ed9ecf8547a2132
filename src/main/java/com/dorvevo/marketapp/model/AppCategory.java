/*
 * Holds one node of a category tree: its id, name, level, subtitle, hint, update time and child
 * categories, plus its own image set for image loading. Children are added with addChild, and
 * getChildren returns that same live list, so changes a caller makes to the list change this node.
 * toString returns the name, which is null until setName is called.
 */
package com.dorvevo.marketapp.model;

import com.dorvevo.marketmob.cache.image.ImageTask;
import com.dorvevo.marketmob.cache.image.ImageWraperInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppCategory implements ImageTask, Serializable{
        
	/**
	 * A raw list. addChild only puts AppCategory objects in it, but getChildren hands the list out
	 * for any caller to change.
	 */
	private List children = new ArrayList();
	
	private ImageWraperInfo imageInfo = new ImageWraperInfo();
	
	private long categoryId;

	private long updatedAt;
	
	private String name;
	
	private int level;
	
	private String subtitle;
	
    private String hint;

	public long getCategoryId() {
		return this.categoryId;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public void addChild(AppCategory child) {
		children.add(child);
	}

	public void setName(String name) {
		this.name = name;
	}

	public List getChildren() {
		return children;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getName() {
		return name;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public int getLevel() {
		return level;
	}

	public String getSubtitle() {
		return subtitle;
	}

	@Override
	public ImageWraperInfo getImageWraperInfo() {
		return imageInfo;
	}
	
	@Override
	public String toString() {
		return name;
	}

}
