package com.dorvevo.marketapp.cache;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.marketapp.task.app.AppItemTask;
import com.dorvevo.marketapp.task.request.AdvertListRequest;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.request.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app items of the module: one list per request (a loaded list, the update check's updatable
 * apps, the installed and favorite stores), and every known item by id. An item gets its download
 * or install state when it is stored. Changed on the main thread only, where the lists are shown.
 */
public class DataStore {
	private final AppModule appModule;
	private final Map<Request, List<AppItem>> lists = new HashMap<Request, List<AppItem>>();
	/**
	 * Every item ever stored, by id. A later item with the same id replaces the earlier one, and
	 * nothing here removes entries.
	 */
	private final Map<Long, AppItem> items = new HashMap<Long, AppItem>();

	public DataStore(AMApplication application, AppModule appModule) {
		this.appModule = appModule;
	}

	private List<AppItem> list(Request key) {
		// Looking up an unknown request creates and keeps an empty list for it, even from getCount
		// or findInList.
		List<AppItem> list = lists.get(key);
		if (list == null) {
			list = new ArrayList<AppItem>();
			lists.put(key, list);
		}
		return list;
	}

	/** A loaded page: the first page (index 0) replaces the list, a later one is appended. */
	public void putPage(Request key, int pageIndex, List page) {
		if (key instanceof AdvertListRequest) { // advert records, not app items
			appModule.getRecordCache().putPage(key, pageIndex, page);
			return;
		}
		List<AppItem> list = list(key);
		// Index 0 empties the list first. Any other index appends, whatever order the pages arrive
		// in.
		if (pageIndex == 0)
			list.clear();
		for (Object item : page) {
			// The item is stored by id and given its state before it appears in the list.
			refreshItem((AppItem) item);
			list.add((AppItem) item);
		}
	}

	public AppItem findInList(Request key, String packageName) {
		for (AppItem item : list(key))
			if (packageName.equals(item.getPackageName()))
				return item;
		return null;
	}

	public void removeFromList(Request key, AppItem item) {
		list(key).remove(item);
	}

	public void addToList(Request key, AppItem item) {
		refreshItem(item);
		list(key).add(item);
	}

	public void removePackageFromList(Request key, String packageName) {
		AppItem item = findInList(key, packageName);
		if (item != null)
			list(key).remove(item);
	}

	/** A removed package: its items take their state again (no longer installed). */
	public void clearPackage(String packageName) {
		for (AppItem item : items.values())
			if (packageName.equals(item.getPackageName()))
				refreshItem(item);
	}

	/** An installed version: its items become installed (1), or updatable (8) when newer. */
	public void updateInstalledVersion(String packageName, int versionCode) {
		// Example: with version 5 installed, an item of version 7 gets 8, version 5 gets 1, and
		// version 3 gets 0.
		for (AppItem item : items.values())
			if (packageName.equals(item.getPackageName()))
				item.setStatus(item.getVersionCode() == versionCode ? 1 : item.getVersionCode() > versionCode ? 8 : 0);
	}

	public AppItem findAppById(long appId) {
		return items.get(Long.valueOf(appId));
	}

	/** versionCode -49 matches any version. */
	public AppItem findAppByPackage(String packageName, int versionCode) {
		// When several items share the package, map order decides which one is returned.
		for (AppItem item : items.values())
			if (packageName.equals(item.getPackageName()) && (versionCode == -49 || versionCode == item.getVersionCode()))
				return item;
		return null;
	}

	/** The id of the known app a package task asks for, or -49. */
	public long findAppId(AppItemTask task) {
		// A task without a package name gives -49 with no search.
		AppItem item = task.getPackageName() == null ? null : findAppByPackage(task.getPackageName(), task.getVersionCode());
		return item != null ? item.getId() : -49L;
	}

	/** Keeps the item by its id and sets its state from the downloads and the installed packages. */
	public void refreshItem(AppItem item) {
		if (item != null) {
			items.put(Long.valueOf(item.getId()), item);
			appModule.onItemCreated(item);
		}
	}

	/** The lists are kept in memory only, so nothing is written. */
	public void save() {
	}

	public AppItem getItem(Request key, int position) {
		List<AppItem> list = list(key);
		// A position past the end gives null, but a negative one throws.
		return position < list.size() ? list.get(position) : null;
	}

	public int getCount(Request key) {
		// Advert requests are counted in the record cache, where putPage stored them.
		return key instanceof AdvertListRequest ? appModule.getRecordCache().getCount(key) : list(key).size();
	}

	public List<AppItem> getUpdates(Request key) {
		return list(key);
	}
}
