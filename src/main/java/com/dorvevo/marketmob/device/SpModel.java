/*
 * Mutable holder for one matched device entry's name and inflash values. Its setters are
 * package-private, so only code in this package fills it.
 */
package com.dorvevo.marketmob.device;

public class SpModel {
	private String name;
	private String inFlash;

	public String getInFlash() {
		return this.inFlash;
	}

	void setName(String name) {
		this.name = name;
	}

	void setInFlash(String inFlash) {
		this.inFlash = inFlash;
	}

	@Override
	public String toString() {
		return "SPModel [inFlash=" + this.inFlash + ", name=" + this.name + "]";
	}
}
