/*
 * Dispatches a request by its runtime type. fetch picks the HttpApiService call and unpacks the
 * positional args, and apply later writes the fetched result into the memory cache, the data
 * store, the prefs or a handler. The order of the instanceof tests matters, because a request that
 * matches an earlier branch never reaches a later one. fetch returns null for the report, delete
 * and feedback calls, and apply does nothing when the fetch failed.
 */
package com.dorvevo.marketapp.service.api;

import android.content.pm.PackageInfo;
import android.os.Message;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.handler.CategoryListHandler;
import com.dorvevo.marketapp.handler.DownloadRecordHandler;
import com.dorvevo.marketapp.model.AppIdentity;
import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.marketapp.model.AppItemEntry;
import com.dorvevo.marketapp.model.AppSummary;
import com.dorvevo.marketapp.remote.task.CollectionRecord;
import com.dorvevo.marketapp.remote.task.DislikeReport;
import com.dorvevo.marketapp.remote.task.DownloadRecord;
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
import com.dorvevo.marketapp.task.request.AdvertListRequest;
import com.dorvevo.marketapp.task.request.UpdateCheckRequest;
import com.dorvevo.marketapp.task.request.CategoryAppListRequest;
import com.dorvevo.marketapp.task.request.CategoryListRequest;
import com.dorvevo.marketapp.task.request.SearchHintRequest;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.config.DeviceInfo;
import com.dorvevo.marketmob.model.AppInfo;
import com.dorvevo.marketmob.model.PInfo;
import com.dorvevo.marketmob.model.PageResult;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.TaskResult;
import com.dorvevo.marketmob.task.request.MarketUpdateRequest;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.marketmob.util.UrlEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Between the sync client and HttpApiService: fetch sends a request's call to the server (off the
 * UI thread), apply takes the answer into the module's stores (on the UI thread). A list load's
 * arguments are (id, type, pageIndex, pageSize[, extra]); an answered page moves the request's
 * page info on to the next page.
 */
public class SyncService {
	private final HttpApiService api;
	private final AMApplication application;
	private final AppModule appModule;

	public SyncService(HttpApiService api, AMApplication application, AppModule appModule) {
		this.api = api;
		this.application = application;
		this.appModule = appModule;
	}

	/**
	 * Builds the minimal AppInfo that the report and update calls need; the commit and dislike
	 * reports pass version 0.
	 */
	private static AppInfo appInfo(String packageName, int versionCode) {
		AppInfo info = new AppInfo();
		info.setPackageName(packageName);
		info.setVersionCode(versionCode);
		return info;
	}

	/**
	 * Args arrive as Objects; the cast to Number accepts Integer, Long or any boxed number, while
	 * a null or non-number arg throws.
	 */
	private static int toInt(Object o) {
		return ((Number) o).intValue();
	}

	/**
	 * Turns a null lookup into ServiceException code -1, so the caller sees a failure rather than
	 * a null item.
	 */
	private static Object found(Object result) throws ServiceException {
		if (result == null)
			throw new ServiceException(-1, "not found");
		return result;
	}

	/**
	 * Runs the server call for request on the calling thread. Lookup branches return the API
	 * answer, while the report, delete and feedback branches fall through to the final return
	 * null.
	 */
	public Object fetch(Request request, Object[] args) throws ServiceException {
		if (request instanceof StartupStats) {
			// The start-up answer carries the session id; with it the client counts as logged in.
			String sid = api.getSessionId();
			if (!UrlEncoder.isEmpty(sid))
				application.getClientInfo().setSid(sid);
			// The sid is returned even when it is empty, but only a non-empty one is stored in the
			// client info.
			return sid;
		} else if (request instanceof UsageStats || request instanceof CategoryListRequest) {
			return api.getAllCategories();
		} else if (request instanceof PeriodicalTask) {
			// The sort comes from the request object, not from args; args[0] is the id, given as
			// any Number.
			return api.getPeriodicalList(((Number) args[0]).longValue(), toInt(args[1]), toInt(args[2]), toInt(args[3]), ((PeriodicalTask) request).getSort());
		} else if (request instanceof AppListTask || request instanceof AppCategoryRequest) {
			return api.getListById(((Number) args[0]).longValue(), toInt(args[1]), toInt(args[2]), toInt(args[3]));
		} else if (request instanceof PagedTask) {
			// A paged list ignores args[0] and args[1] and always asks for list id -49 with the
			// page index and page size.
			return api.getPagedList(-49L, toInt(args[2]), toInt(args[3]));
		} else if (request instanceof CategoryAppListRequest) {
			// The argument order differs from getListById: args (5, 2, 0, 20, 1) call
			// getFeaturedApps(5, 1, 0, 20, 2), with the extra arg 4 second and the type arg 1
			// last.
			return api.getFeaturedApps(((Number) args[0]).longValue(), toInt(args[4]), toInt(args[2]), toInt(args[3]), toInt(args[1]));
		} else if (request instanceof AppSearchRequest) {
			// A search puts the type first, the keyword second, then the page size before the page
			// index: args ("chess", 3, 1, 20) call getSearchResult(3, "chess", 20, 1).
			return api.getSearchResult(toInt(args[1]), (String) args[0], toInt(args[3]), toInt(args[2]));
		} else if (request instanceof HotWordRequest) {
			// Hot words use only the page index and page size from args.
			return api.getAppGroup(toInt(args[2]), toInt(args[3]));
		} else if (request instanceof AdvertListRequest) {
			// the advert records (AppItemListParser), qt=1030
			return api.getAdvertList(((Number) args[0]).longValue(), toInt(args[1]));
		} else if (request instanceof SearchHintRequest) {
			// Suggestions are capped at 10, and only their item list is returned, not the
			// PageResult.
			return api.getSearchSuggest(((SearchHintRequest) request).getKeyword(), 10).getItems();
		} else if (request instanceof AppItemTask) {
			// One arg means a lookup by numeric id; otherwise the args are the package name, the
			// version code and a third string.
			return found(args.length == 1 ? api.getAppInfoById(((Number) args[0]).longValue())
					: api.getAppInfo((String) args[0], toInt(args[1]), (String) args[2]));
		} else if (request instanceof AppDetailTask) {
			return found(api.getAppDetailById(((Number) args[0]).longValue()));
		} else if (request instanceof MarketUpdateRequest) {
			// args[1] is the device info, and the market's own installed signature is sent with
			// it.
			return api.checkMarketUpdate((DeviceInfo) args[1],
					application.getPackageHelper().getInstalledSignature(application.getPackageName()));
		} else if (request instanceof UpdateCheckRequest) {
			// The software update check: the installed apps go out, the updatable ones come back.
			List<AppInfo> installed = new ArrayList<AppInfo>();
			// Only packages that the package helper counts as selectable, with false as the third
			// flag, are sent, each with its version code.
			for (PackageInfo pi : application.getStateManager().getLocalAppInfo().getPackages())
				if (application.getPackageHelper().isSelectable(application, pi, false))
					installed.add(appInfo(pi.packageName, pi.versionCode));
			return api.checkSoftwareUpdate(installed);
		} else if (request instanceof UpdateRecord) {
			// args[1] carries the id of the app to delete.
			api.deleteApp(((Number) args[1]).longValue());
		} else if (request instanceof CommitRequest) {
			// Event codes are 1 for commit, 2 for download, 3 for collection, and 4 plus args[1]
			// for dislike, so a dislike with args[1] equal to 1 reports 5.
			api.reportEvent(appInfo((String) args[1], 0), 1, null);
		} else if (request instanceof DownloadRecord) {
			api.reportEvent((AppInfo) args[1], 2, null);
		} else if (request instanceof CollectionRecord) {
			AppItem item = (AppItem) args[0];
			api.reportEvent(appInfo(item.getPackageName(), item.getVersionCode()), 3, null);
		} else if (request instanceof DislikeReport) {
			api.reportEvent(appInfo(application.getPackageName(), 0), 4 + toInt(args[1]), null);
		} else {
			// Any request type not matched above is taken as feedback, with args[0] cast to
			// AppIdentity.
			api.sendFeedback((AppIdentity) args[0]);
		}
		return null;
	}

	/** The download records of the database into the app cache, with or without a server. */
	public void loadDownloadRecords(Request request) {
		// The handler gets null as its last argument; records stays null if the query fails, so
		// onLoadFailed then receives null.
		DownloadRecordHandler handler = new DownloadRecordHandler(application, appModule, null);
		TaskResult records = null;
		try {
			// Only the database is read here, and no server call is made.
			records = new TaskResult(request, appModule.getDownloadDao().queryAll());
			handler.onLoadSuccess(records);
		} catch (Exception ex) {
			handler.onLoadFailed(records, request);
		}
	}

	/** Takes an answer into the stores. */
	public void apply(Request request, Object[] args, Object result, ServiceException e) {
		// A failed fetch changes nothing, and start-up needs no store work because fetch already
		// saved the sid.
		if (e != null || request instanceof StartupStats)
			return;
		// UsageStats and CategoryListRequest both fetch getAllCategories, but only UsageStats goes
		// through CategoryListHandler; CategoryListRequest stores the list directly.
		if (request instanceof UsageStats) {
			new CategoryListHandler(application, appModule, null).onLoadSuccess(new TaskResult(request, result));
		} else if (request instanceof CategoryListRequest) {
			appModule.getMemoryCache().setCategoryList((List) result);
		} else if (request instanceof HotWordRequest) {
			// Clearing first makes the new page replace the hot words instead of being appended to
			// them.
			appModule.getMemoryCache().getHotWords().clear();
			appModule.getMemoryCache().getHotWords().addAll(((PageResult) result).getItems());
		} else if (result instanceof PageResult) {
			// Every other paged answer is stored under its page index. With pageIndex 2, pageSize
			// 20 and 13 items, the next index is 3 and the request is finished because 13 < 20; a
			// full page still finishes once the stored count reaches the total.
			PageResult page = (PageResult) result;
			int pageIndex = toInt(args[2]);
			appModule.getDataStore().putPage(request, pageIndex, page.getItems());
			PInfo info = request.getPageInfo();
			info.setPageIndex(pageIndex + 1);
			info.setRecordCount(page.getTotal());
			request.setFinished(page.getItems().size() < toInt(args[3]) || appModule.getDataStore().getCount(request) >= page.getTotal());
		} else if (request instanceof AppItemTask || request instanceof MarketUpdateRequest) {
			// A MarketUpdateRequest with a null result still passes null to setMarketUpdateItem,
			// while the data store is refreshed only for a non-null result.
			if (result != null)
				appModule.getDataStore().refreshItem((AppItem) result);
			if (request instanceof MarketUpdateRequest)
				appModule.getMemoryCache().setMarketUpdateItem((AppItemEntry) result);
		} else if (request instanceof AppDetailTask) {
			// The app must already be in the data store under args[0], because the summary is
			// attached to that cached app.
			appModule.getDataStore().findAppById(((Number) args[0]).longValue()).setSummary((AppSummary) result);
		} else if (request instanceof UpdateCheckRequest) {
			// The whole update list is stored as page 0.
			appModule.getDataStore().putPage(request, 0, (List) result);
			// The updatable apps come whole: no further page.
			request.setFinished(true);
			// The message is sent only after the list is stored, so a receiver reads the new list.
			Message msg = Message.obtain();
			msg.what = 4216;
			appModule.sendAppMessage(msg);
		} else if (request instanceof DislikeReport) {
			// An args[1] of 0 stamps the full-commit time and any other value the incremental one,
			// using the current time in milliseconds; commit() writes the prefs synchronously.
			application.getClientInfo().getMarketConfigPrefs().edit().putLong(toInt(args[1]) == 0
					? "last_full_commit_dislike_apps" : "last_incremental_commit_dislike_apps",
					System.currentTimeMillis()).commit();
		}
	}
}
