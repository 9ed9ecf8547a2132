/*
 * Describes an app by name, author, language and category on top of BaseItem, with its own image
 * set. Equality and hashing use only the inherited getId. Two specs with the same id are equal
 * whatever their names, and hash maps key them the same way.
 */
package com.dorvevo.marketapp.model;

import com.dorvevo.marketmob.bean.BaseItem;
import com.dorvevo.marketmob.cache.image.ImageTask;
import com.dorvevo.marketmob.cache.image.ImageWraperInfo;

public class AppSpec extends BaseItem implements ImageTask {

	private String name;

	private String author;
	
	private String language;

	private String category;
	
	private ImageWraperInfo imageInfo = new ImageWraperInfo();
	
	public void setCategory(String category) {
		this.category = category;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	@Override
	public boolean equals(Object obj) {
		if (this != obj) {
			if (obj == null) {
				return false;
			}
			// The class must match exactly, so a subclass instance never equals an AppSpec.
			if (getClass() != obj.getClass()) {
				return false;
			}
			AppSpec other = (AppSpec) obj;
			if (getId() != other.getId()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public ImageWraperInfo getImageWraperInfo() {
		return imageInfo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (getId() ^ (getId() >>> 32));
		return result;
	}

}
