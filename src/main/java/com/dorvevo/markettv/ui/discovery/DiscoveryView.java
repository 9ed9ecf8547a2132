/*
 * Builds three list widgets side by side, adds each into its own frame of the inflated layout,
 * gives each its first request, and then passes every selection change on to all three. Each
 * nested list turns the request it is given into a sync-manager call. So the kind of request the
 * constructor hands a list decides which call that list makes.
 */
package com.dorvevo.markettv.ui.discovery;

import android.content.Context;
import android.view.ViewGroup;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.request.task.AppListTask;
import com.dorvevo.marketapp.request.task.PagedTask;
import com.dorvevo.marketapp.task.request.AdvertListRequest;
import com.dorvevo.marketmob.model.PInfo;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.markettv.MarketApplication;
import com.dorvevo.markettv.R;
import com.dorvevo.markettv.ui.AppGallery;
import com.dorvevo.markettv.ui.app.AppGridPage;
import com.dorvevo.marketui.BaseListWidget;
import com.dorvevo.marketui.MessageLinearLayout;

/**
 * Tab 2: the recommended apps the preview loaded (a click opens the detail), the adverts (a click
 * opens a periodical or a detail by its link) and the featured apps, paged.
 */
public class DiscoveryView extends MessageLinearLayout {
	/**
	 * Kept in the order recommended, adverts, featured so that onSelectionChanged reaches each
	 * widget; the constructor fills it before the loads start.
	 */
	private final BaseListWidget[] lists;

	public DiscoveryView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		inflateLayout(R.layout.discovery_view);
		AppModule appModule = ((MarketApplication) app).getAppModule();
		RecommendList recommended = new RecommendList(context);
		DiscoveryGrid adverts = new DiscoveryGrid(context);
		DiscoveryGrid featured = new DiscoveryGrid(context);
		lists = new BaseListWidget[] { recommended, adverts, featured };
		((ViewGroup) findViewById(R.id.recommendFrame)).addView(recommended);
		((ViewGroup) findViewById(R.id.advertFrame)).addView(adverts);
		((ViewGroup) findViewById(R.id.featuredFrame)).addView(featured);
		AdvertListRequest advertList = new AdvertListRequest();
		// The page size is set before loadTask, so the first page already uses it; DiscoveryGrid
		// reads it back through getPageInfo.
		advertList.getPageInfo().setPageSize(20);
		recommended.loadTask(appModule.getDataAccessor().getListTask(-49L, 2));
		adverts.loadTask(advertList);
		featured.loadTask(appModule.getDataAccessor().getPagedTask());
	}

	@Override
	public void onSelectionChanged(int what) {
		for (BaseListWidget list : lists)
			list.onSelectionChanged(what);
	}

	static class RecommendList extends AppGallery {
		RecommendList(Context context) {
			super(context);
		}

		@Override
		protected void prepareRequest(Request request) {
			// The cast holds only for AppListTask requests; the one this list receives in the
			// constructor comes from getListTask.
			AppListTask list = (AppListTask) request;
			PInfo info = list.getPageInfo();
			appModule.getSyncManager().loadAppList(this, list, list.getId(), list.getType(), info.getPageIndex(), info.getPageSize());
		}
	}

	static class DiscoveryGrid extends AppGridPage {
		DiscoveryGrid(Context context) {
			super(context);
		}

		@Override
		protected void prepareRequest(Request request) {
			PInfo info = request.getPageInfo();
			// The featured grid is given a PagedTask and takes the paged branch; the advert
			// request goes to execute unless it is itself a PagedTask.
			if (request instanceof PagedTask)
				appModule.getSyncManager().loadPaged(this, (PagedTask) request, info.getPageIndex(), info.getPageSize());
			else
				appModule.getSyncManager().execute(this, request, -49L, 1, info.getPageIndex(), info.getPageSize());
		}
	}
}
