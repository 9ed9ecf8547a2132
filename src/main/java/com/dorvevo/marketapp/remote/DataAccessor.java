/*
 * Builds the request objects that SyncClient runs. Shared requests live in a map keyed by a string
 * made of their kind and arguments. The first get* for a key stores its new request with the page
 * size set; later calls return that object and discard the new one. release empties the map, and
 * the start-up exchange is kept in its own field, replaced by each createStartupStats.
 */
package com.dorvevo.marketapp.remote;

import com.dorvevo.marketapp.remote.task.CollectionRecord;
import com.dorvevo.marketapp.remote.task.DislikeReport;
import com.dorvevo.marketapp.remote.task.DownloadRecord;
import com.dorvevo.marketapp.remote.task.FavoriteStore;
import com.dorvevo.marketapp.remote.task.InstalledAppStore;
import com.dorvevo.marketapp.remote.task.UpdateRecord;
import com.dorvevo.marketapp.remote.task.stat.CommitRequest;
import com.dorvevo.marketapp.remote.task.stat.UsageStats;
import com.dorvevo.marketapp.request.task.AppListTask;
import com.dorvevo.marketapp.request.task.PagedTask;
import com.dorvevo.marketapp.request.task.PeriodicalTask;
import com.dorvevo.marketapp.request.task.startup.StartupStats;
import com.dorvevo.marketapp.sync.request.AppCategoryRequest;
import com.dorvevo.marketapp.sync.request.AppSearchRequest;
import com.dorvevo.marketapp.sync.request.HotWordRequest;
import com.dorvevo.marketapp.task.app.AppDetailTask;
import com.dorvevo.marketapp.task.app.AppItemTask;
import com.dorvevo.marketapp.task.request.UpdateCheckRequest;
import com.dorvevo.marketapp.task.request.CategoryAppListRequest;
import com.dorvevo.marketapp.task.request.CategoryListRequest;
import com.dorvevo.marketmob.task.request.ListRequest;
import com.dorvevo.marketmob.task.request.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the module's requests. A get* request is shared: the same arguments give the same object,
 * which keeps its state and its list in the data store. A create* request is new each time.
 */
public class DataAccessor {
	/** Items asked for per page of a list. */
	static final int PAGE_SIZE = 20;
	/**
	 * Reached only through shared and release, both synchronized on this object.
	 */
	private final Map<String, Request> shared = new HashMap<String, Request>();
	/**
	 * Set at construction, so getStartupTask never returns null before the first
	 * createStartupStats.
	 */
	private StartupStats startupTask = new StartupStats();

	private synchronized Request shared(String key, Request request) {
		// A new request is built on every call even when the key is known. For example, two
		// getListTask(5, 2) calls both get the object stored under "list5/2".
		Request known = shared.get(key);
		if (known != null)
			return known;
		// The page size is set only when a request is first stored, so a known request keeps its
		// own page info.
		request.getPageInfo().setPageSize(PAGE_SIZE);
		shared.put(key, request);
		return request;
	}

	/** The updatable apps; force (the user asked) is taken only while the check is not running. */
	public UpdateCheckRequest getUpdateCheckRequest(boolean force) {
		UpdateCheckRequest updateCheck = (UpdateCheckRequest) shared("database", new UpdateCheckRequest());
		// While the check is running its force flag stays as it was when it started, and a new
		// force value is dropped.
		if (!updateCheck.isRunning())
			updateCheck.setForce(force);
		return updateCheck;
	}

	public FavoriteStore getFavoriteStore() {
		return (FavoriteStore) shared("favorite", new FavoriteStore());
	}

	public InstalledAppStore getInstalledAppStore() {
		return (InstalledAppStore) shared("installed", new InstalledAppStore());
	}

	public ListRequest getDataSource() {
		return (ListRequest) shared("downloads", new ListRequest());
	}

	public CategoryListRequest getCategoryListRequest() {
		return (CategoryListRequest) shared("categories", new CategoryListRequest());
	}

	public HotWordRequest getHotWordRequest() {
		return (HotWordRequest) shared("hotwords", new HotWordRequest());
	}

	public AppListTask getListTask(long id, int type) {
		// The slash keeps keys apart: id 1 with type 23 gives "list1/23", while id 12 with type 3
		// gives "list12/3".
		return (AppListTask) shared("list" + id + "/" + type, new AppListTask(id, type));
	}

	public AppCategoryRequest getCategoryRequest(long categoryId, int type) {
		return (AppCategoryRequest) shared("category" + categoryId + "/" + type, new AppCategoryRequest(categoryId, type));
	}

	public AppSearchRequest getSearchRequest(int searchType, String keyword) {
		// The key holds the search type and keyword, e.g. type 2 and keyword abc give
		// "search2/abc", so each search keeps its own list.
		return (AppSearchRequest) shared("search" + searchType + "/" + keyword, new AppSearchRequest());
	}

	public PagedTask getPagedTask() {
		return (PagedTask) shared("paged", new PagedTask());
	}

	/** The start-up exchange last made by createStartupStats. */
	public StartupStats getStartupTask() {
		return startupTask;
	}

	public StartupStats createStartupStats() {
		// Each call replaces the request getStartupTask returns; an earlier one a caller still
		// holds is not tracked here.
		startupTask = new StartupStats();
		return startupTask;
	}

	public UsageStats createUsageStats() {
		return new UsageStats();
	}

	public CommitRequest createCommitRequest(String packageName) {
		return new CommitRequest();
	}

	public DownloadRecord createDownloadRecord(String packageName) {
		return new DownloadRecord();
	}

	public CollectionRecord createCollectionRecord(long appId) {
		return new CollectionRecord();
	}

	public UpdateRecord createUpdateRecord(long appId) {
		return new UpdateRecord();
	}

	public DislikeReport createDislikeReport() {
		return new DislikeReport();
	}

	public AppItemTask createAppByIdTask(long appId) {
		// The task carries no package and version -49, so DataStore.findAppId gives -49 for it.
		return new AppItemTask(null, -49);
	}

	public AppItemTask createAppByPackageTask(String packageName, int versionCode) {
		return new AppItemTask(packageName, versionCode);
	}

	public AppDetailTask createAppDetailTask(long appId) {
		return new AppDetailTask();
	}

	public Request createAppIdentityTask(long appId) {
		return new Request();
	}

	public CategoryAppListRequest createCategoryAppRequest(int categoryId, int sortType, int sourceType) {
		// Not shared, so each call gives a fresh request, with the same page size the shared ones
		// get.
		CategoryAppListRequest request = new CategoryAppListRequest(categoryId, sortType, sourceType);
		request.getPageInfo().setPageSize(PAGE_SIZE);
		return request;
	}

	public PeriodicalTask createCategoryAppsTask(int categoryId, int level, int sourceType) {
		// Likewise new on each call, with PAGE_SIZE set here because shared is bypassed.
		PeriodicalTask task = new PeriodicalTask(categoryId, level, sourceType);
		task.getPageInfo().setPageSize(PAGE_SIZE);
		return task;
	}

	/** Drops the shared requests; the next get* makes them anew, not loaded yet. */
	public synchronized void release() {
		// Requests already handed out keep working, but no get* returns them again.
		shared.clear();
	}
}
