/*
 * Keeps the search and category data between screens. The hot-word and category lists are
 * copy-on-write and handed out live. The keyword lists sit in a map guarded by the object's lock,
 * and the pending update is a volatile reference; clear empties them all.
 */
package com.dorvevo.marketapp.cache;

import com.dorvevo.marketapp.model.AppCategory;
import com.dorvevo.marketapp.model.AppItemEntry;
import com.dorvevo.marketmob.model.SearchTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-memory holder of the hot words, the keyword lists (search history), the category list and
 * the pending market update.
 */
public class MemoryCache {
	private final List<SearchTag> hotWords = new CopyOnWriteArrayList<SearchTag>();
	private final List<AppCategory> categories = new CopyOnWriteArrayList<AppCategory>();
	private final Map<String, List<SearchTag>> keywords = new HashMap<String, List<SearchTag>>();
	private volatile AppItemEntry marketUpdateItem;

	public List<SearchTag> getHotWords() {
		return hotWords;
	}

	/** The newest keyword first. */
	public synchronized void addKeyword(String listKey, SearchTag keyword) {
		List<SearchTag> list = keywords.get(listKey);
		if (list == null) {
			list = new ArrayList<SearchTag>();
			keywords.put(listKey, list);
		}
		// Duplicates are not removed, so a keyword added twice appears twice.
		list.add(0, keyword);
	}

	public List<AppCategory> getCategories() {
		return categories;
	}

	public void setCategoryList(List list) {
		// Replaces rather than appends; the raw list's elements must be AppCategory.
		categories.clear();
		categories.addAll(list);
	}

	public AppItemEntry getMarketUpdateItem() {
		return marketUpdateItem;
	}

	public void setMarketUpdateItem(AppItemEntry item) {
		marketUpdateItem = item;
	}

	public synchronized void clear() {
		hotWords.clear();
		categories.clear();
		keywords.clear();
		marketUpdateItem = null;
	}
}
