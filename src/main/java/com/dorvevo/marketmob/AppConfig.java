package com.dorvevo.marketmob;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;

import java.io.File;

/**
 * Package, signature and storage helper of the application. Subclasses decide which packages count
 * as selectable.
 */
public abstract class AppConfig {
	protected final AMApplication app;

	public AppConfig(AMApplication app) {
		this.app = app;
	}

	public abstract PackageInfo findPackage(Context context, String packageName, int verCode, boolean includeSystem);

	public abstract PackageInfo findPackage(Context context, String packageName, boolean includeSystem);

	public abstract boolean isSelectable(Context context, PackageInfo info, boolean includeSystem);

	public abstract boolean isSystem(PackageInfo info);

	public abstract boolean isUpdatedSystem(PackageInfo info);

	public abstract boolean isThirdParty(PackageInfo info);

	/**
	 * Joins the char form of every signature in array order. Null when there are none, so an
	 * unsigned or unreadable package never equals a signature string.
	 */
	private static String joinSignatures(PackageInfo info) {
		if (info == null || info.signatures == null || info.signatures.length == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Signature s : info.signatures) {
			sb.append(s.toCharsString());
		}
		return sb.toString();
	}

	/** Signature of the installed package, or null when it is not installed. */
	public String getInstalledSignature(String packageName) {
		try {
			return joinSignatures(app.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES));
		} catch (Exception e) {
			return null;
		}
	}

	/** True when the apk file carries the given signature. */
	public boolean checkApkSignature(String apkPath, String signature) {
		// An unparsable file gives no signatures and so false. The signature argument must not be
		// null, as it is the receiver of equals.
		PackageInfo info = app.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		return signature.equals(joinSignatures(info));
	}

	public String getMarketSignature(String marketName, String marketVersion) {
		// String.valueOf turns an unreadable own signature into "null", so a hash is always
		// produced. The result is name, version and hex hash joined by ':', e.g. "m:1.0:" then the
		// hash.
		return marketName + ":" + marketVersion + ":"
				+ Integer.toHexString(String.valueOf(getInstalledSignature(app.getPackageName())).hashCode());
	}

	public boolean isPackageInstalled(String packageName) {
		try {
			return app.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** External storage when mounted, else the secondary storage, else the default dir. */
	public String getRootPath() {
		String root = getExternalStorageDir();
		if (root == null) {
			root = getSecondaryStorageDir();
		}
		return root != null ? root : getDefaultStorageDir();
	}

	public String getExternalStorageDir() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
	}

	/** First writable entry of SECONDARY_STORAGE, or null. */
	public String getSecondaryStorageDir() {
		String env = System.getenv("SECONDARY_STORAGE");
		if (env == null || env.length() == 0) {
			return null;
		}
		// Only the first of the colon-separated entries is tried; a later writable one is never
		// used.
		File dir = new File(env.split(":")[0]);
		return dir.canWrite() ? dir.getAbsolutePath() : null;
	}

	public String getDefaultStorageDir() {
		return app.getFilesDir().getAbsolutePath();
	}

	/** A dir on the secondary storage gets a link under the default dir. */
	public boolean isLinkRequired(String path) {
		String secondary = getSecondaryStorageDir();
		// A plain string prefix test; path must not be null.
		return secondary != null && path.startsWith(secondary);
	}
}
