package com.dorvevo.marketapp.cache;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.model.AppUpdateItem;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.task.request.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The advert records (AppUpdateItem) of each advert list request.
 */
public class RecordCache {
	private final Map<Request, List<AppUpdateItem>> records = new HashMap<Request, List<AppUpdateItem>>();

	public RecordCache(AMApplication application, AppModule appModule) {
	}

	private List<AppUpdateItem> list(Request key) {
		List<AppUpdateItem> list = records.get(key);
		if (list == null) {
			list = new ArrayList<AppUpdateItem>();
			records.put(key, list);
		}
		return list;
	}

	/** A loaded page: the first page (index 0) replaces the list, a later one is appended. */
	public void putPage(Request key, int pageIndex, List page) {
		if (pageIndex == 0)
			list(key).clear();
		// A null page throws here, after index 0 has already emptied the list.
		list(key).addAll(page);
	}

	public AppUpdateItem getItem(Request key, int position) {
		// Unlike DataStore.getItem, a position past the end throws instead of giving null.
		return list(key).get(position);
	}

	public int getCount(Request key) {
		return list(key).size();
	}

	/** Drops every record. */
	public void flush() {
		// The lists themselves are dropped, so a later list(key) starts an empty one.
		records.clear();
	}
}
