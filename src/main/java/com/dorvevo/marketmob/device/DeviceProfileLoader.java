/*
 * Lazily builds and caches a DeviceProfile by matching the running device's model against the
 * app's XML model resource. The parser is closed afterwards.
 */
package com.dorvevo.marketmob.device;

import android.content.res.XmlResourceParser;
import android.os.Build;

import com.dorvevo.marketmob.AMApplication;

public class DeviceProfileLoader {
	private DeviceProfile profile;
	private AMApplication application;

	public DeviceProfileLoader(AMApplication application) {
		this.application = application;
	}

	public DeviceProfile getProfile() {
		XmlResourceParser parser = null;
		// Only a successful parse is cached. If Build.MODEL is null or anything throws, profile
		// stays null and the next call tries again.
		if (this.profile == null)
			try {
				parser = this.application
						.getResources().getXml(this.application.getSpModelResId());
				if (Build.MODEL != null) {
					// Trimmed so that surrounding whitespace cannot defeat the case-insensitive
					// name match.
					String modelName = Build.MODEL.toLowerCase().trim();
					DeviceModelParser modelParser = new DeviceModelParser(
							modelName);
					modelParser.parse(parser);
					this.profile = new DeviceProfile(modelParser
							.getModel());
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				if (parser != null)
					parser.close();
			}
		return this.profile;
	}
}
