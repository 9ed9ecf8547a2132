/*
 * Exposes the inflash value of an SpModel and returns null when no model exists.
 */
package com.dorvevo.marketmob.device;

public class DeviceProfile {
	private SpModel model;

	public DeviceProfile(SpModel model) {
		this.model = model;
	}

	public String getInFlash() {
		return this.model == null ? null : this.model.getInFlash();
	}
}
