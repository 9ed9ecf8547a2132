package com.dorvevo.marketmob.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.bean.BaseApp;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * Text helpers: URL encoding, the empty check, and the display formats of sizes, counts, ratings
 * and download progress.
 */
public class UrlEncoder {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * UTF-8 form encoding for a query value; null gives an empty string.
	 */
	public static String encode(String text) {
		if (text == null)
			return "";
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	/**
	 * Byte count as text: 512 gives "512B", 2048 gives "2.0KB", 1572864 gives "1.5MB".
	 */
	public static String formatSize(double size) {
		if (size < 1024)
			return (long) size + "B";
		if (size < 1024 * 1024)
			return String.format(Locale.US, "%.1fKB", size / 1024);
		// 1024 * 1024 * 1024 = 1073741824 still fits in an int.
		if (size < 1024 * 1024 * 1024)
			return String.format(Locale.US, "%.1fMB", size / (1024 * 1024));
		return String.format(Locale.US, "%.1fGB", size / (1024 * 1024 * 1024));
	}

	public static String formatApkSize(BaseApp app) {
		return formatSize(app.getSize());
	}

	/**
	 * Downloaded of total, e.g. formatProgress(2097152, 1048576) gives "1.0MB/2.0MB".
	 */
	public static String formatProgress(int total, double done) {
		return formatSize(done) + "/" + formatSize(total);
	}

	/**
	 * Download count: below 10000 as is, then in thousands ("12.3K") or millions ("4.5M").
	 */
	public static String formatCount(int count, AMApplication app) {
		if (count < 10000)
			return String.valueOf(count);
		if (count < 1000000)
			return String.format(Locale.US, "%.1fK", count / 1000.0);
		return String.format(Locale.US, "%.1fM", count / 1000000.0);
	}

	/**
	 * Rating rounded to the nearest half: 3.3 gives 3.5, 3.2 gives 3.0.
	 */
	public static float formatRating(float rating) {
		// Math.round rounds halves up, so 3.25 becomes 6.5, then 7, which gives 3.5.
		return Math.round(rating * 2) / 2f;
	}

	/**
	 * True once for each installed version of the package: the first start after an install or an
	 * update shows the quick view.
	 */
	public static boolean shouldShowQuickView(Context context, String packageName) {
		int versionCode;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			// A package that is not installed never shows the quick view.
			return false;
		}
		SharedPreferences prefs = context.getSharedPreferences("quick_view", Context.MODE_PRIVATE);
		// -1 stands for never shown for this package.
		if (prefs.getInt(packageName, -1) == versionCode)
			return false;
		// commit writes synchronously, so the mark holds even if the process ends right after.
		prefs.edit().putInt(packageName, versionCode).commit();
		return true;
	}
}
