/*
 * Identifies an app by its id, a tag and a revision. Equality and hashing use exactly those three
 * fields, so instances can serve as map keys or set members.
 */
package com.dorvevo.marketapp.model;

public class AppIdentity {

	private long appId;

	private String tag;

	private int revision = -1;

	public long getAppId() {
		return appId;
	}

	public int getRevision() {
		return revision;
	}

	public String getTag() {
		return tag;
	}

	@Override
	public boolean equals(Object obj) {
		if (this != obj) {
			if (obj == null) {
				return false;
			}
			// The class must match exactly, so a subclass instance never equals an AppIdentity.
			if (getClass() != obj.getClass()) {
				return false;
			}
			AppIdentity other = (AppIdentity) obj;
			if (appId != other.appId) {
				return false;
			}
			// A null tag equals only another null tag.
			if (tag == null) {
				if (other.tag != null) {
					return false;
				}
			} else if (!tag.equals(other.tag)) {
				return false;
			}
			if (revision != other.revision) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit appId into 32 bits by XOR-ing its halves. For example, appId 1, a null
		// tag and revision -1 give 32, then 992, then 30751.
		result = prime * result + (int) (appId ^ (appId >>> 32));
		result = prime * result + ((tag == null) ? 0 : tag.hashCode());
		result = prime * result + revision;
		return result;
	}

}
