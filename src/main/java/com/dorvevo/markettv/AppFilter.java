/*
 * Classifies installed packages as system or user apps for the AppConfig hooks, using
 * ApplicationInfo flags. Both findPackage and isSelectable split on includeSystem: true accepts
 * only system packages that have not been updated, and false accepts everything else, meaning user
 * apps plus updated system apps. Both reject the calling app's own package. findPackage also
 * checks the version and turns any lookup failure into null. The is* helpers each read one flag.
 */
package com.dorvevo.markettv;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.dorvevo.marketmob.AppConfig;

/**
 * 应用过滤器
 */
public class AppFilter extends AppConfig {
	public AppFilter(MarketApplication app) {
		super(app);
	}

	@Override
	public PackageInfo findPackage(Context context, String packageName, int verCode,
			boolean includeSystem) {
		try {
			String selfName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);

			if (includeSystem) {
				// With verCode -1 any version matches; otherwise it must be equal, so asking for 5
				// when 6 is installed gives null.
				if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
						&& (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0
						&& !info.packageName.equals(selfName)
						&& (verCode == -1 || verCode == info.versionCode)) {

					return info;
				}
			} else {
				if (((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 || (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
						&& !info.packageName.equals(selfName)
						&& (verCode == -1 || verCode == info.versionCode)) {

					return info;
				}
			}

			return null;
		} catch (Exception e) {
			// getPackageInfo throws for a package that is not installed; that and any other
			// exception give null, as a filter mismatch does.
			return null;
		}
	}

	@Override
	public PackageInfo findPackage(Context context, String packageName, boolean includeSystem) {
		return findPackage(context, packageName, -1, includeSystem);
	}

	@Override
	public boolean isSelectable(Context context, PackageInfo info, boolean includeSystem) {
		String selfName = context.getPackageName();

		if (includeSystem) {
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
					&& (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0
					&& !info.packageName.equals(selfName)) {

				return true;
			}
		} else {
			if (((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 || (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
					&& !info.packageName.equals(selfName)) {

				return true;
			}
		}

		return false;
	}

	@Override
	public boolean isSystem(PackageInfo info) {
		return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	@Override
	public boolean isUpdatedSystem(PackageInfo info) {
		return (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
	}

	@Override
	public boolean isThirdParty(PackageInfo info) {
		// Updated system apps fail this test, yet they pass isSelectable when includeSystem is
		// false.
		return !isSystem(info) && !isUpdatedSystem(info);
	}
}
