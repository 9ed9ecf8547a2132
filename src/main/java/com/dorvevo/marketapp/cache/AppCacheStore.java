/*
 * Holds the download records in a copy-on-write list and finds them by linear scans, each finder
 * returning the first match in insertion order or null. updateStatus changes a record's state and
 * then tells the module, while updateLocalApps swaps the whole list for the records the database
 * grouped by state.
 */
package com.dorvevo.marketapp.cache;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.model.AppDownloadInfo;
import com.dorvevo.marketmob.AMApplication;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download records in memory (AppDownloadInfo), looked up by state, app id, package and md5.
 * States: 1 cancelled, 2 installing, 4 downloaded, 5 downloading, 6 stopped or failed.
 */
public class AppCacheStore {
	private final AppModule appModule;
	/**
	 * Copy-on-write, so each scan walks a snapshot and a record added or removed meanwhile raises
	 * no ConcurrentModificationException.
	 */
	private final List<AppDownloadInfo> items = new CopyOnWriteArrayList<AppDownloadInfo>();

	public AppCacheStore(AMApplication application, AppModule appModule) {
		this.appModule = appModule;
	}

	public void add(AppDownloadInfo info) {
		items.add(info);
	}

	public AppDownloadInfo findById(long appId) {
		for (AppDownloadInfo info : items)
			if (info.getItemId() == appId)
				return info;
		return null;
	}

	public AppDownloadInfo findByPackage(String packageName, int versionCode) {
		// packageName must not be null, since equals is called on it.
		for (AppDownloadInfo info : items)
			if (info.getVersionCode() == versionCode && packageName.equals(info.getPackageName()))
				return info;
		return null;
	}

	public AppDownloadInfo findByStatusAndId(int status, long appId) {
		for (AppDownloadInfo info : items)
			if (info.getState() == status && info.getItemId() == appId)
				return info;
		return null;
	}

	public AppDownloadInfo findByStatusAndPackage(int status, String packageName, int versionCode) {
		// Only the first record of that package and version is checked, so null comes back when
		// its state differs, even if a later record of the same package and version has the state
		// asked for.
		AppDownloadInfo info = findByPackage(packageName, versionCode);
		return info != null && info.getState() == status ? info : null;
	}

	public AppDownloadInfo findDownloadInfo(int status, String md5) {
		// A null md5 matches nothing, so the scan then returns null.
		for (AppDownloadInfo info : items)
			if (info.getState() == status && md5 != null && md5.equals(info.getMd5()))
				return info;
		return null;
	}

	public void removeById(long appId) {
		// Only the first record with that id is removed.
		AppDownloadInfo info = findById(appId);
		if (info != null)
			items.remove(info);
	}

	public void updateStatus(AppDownloadInfo info, int status) {
		// The state is set before the module hears of it, so the module reads the new value.
		info.setState(status);
		appModule.onDownloadChanged(info);
	}

	/** Takes the records of the database, grouped by state 4, 5 and 6, in place of the held ones. */
	public void updateLocalApps(Map map) {
		// The raw casts go unchecked, so an element that is not an AppDownloadInfo fails only when
		// the list is read.
		items.clear();
		for (Object list : map.values())
			items.addAll((List) list);
	}

	public List<AppDownloadInfo> getItems() {
		// The live list is returned, so a caller's changes alter the store.
		return items;
	}
}
