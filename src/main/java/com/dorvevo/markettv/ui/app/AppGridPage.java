/*
 * Abstract loadable grid of apps or adverts bound to one request (taskMark). The request type
 * chooses the adapter, icon entry and click handling: an AdvertListRequest gives advert cells that
 * open a periodical or a detail by URL, and anything else gives app cells that open app details.
 * Items and counts are read from the app module's data store by the same request. onScroll tracks
 * whether the last row is visible, which AppGridStatusView reads to decide what its footer shows,
 * and the selected position is kept so the selection is restored when the grid regains focus.
 */
package com.dorvevo.markettv.ui.app;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.model.AppCategory;
import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.marketapp.model.AppUpdateItem;
import com.dorvevo.marketapp.task.request.AdvertListRequest;
import com.dorvevo.markettv.MarketApplication;
import com.dorvevo.markettv.R;
import com.dorvevo.marketmob.cache.image.ImageEntry;
import com.dorvevo.marketmob.cache.image.ImageTask;
import com.dorvevo.marketmob.bean.DownloadSource;
import com.dorvevo.marketmob.bean.DownloadSourceFactory;
import com.dorvevo.marketmob.task.request.ListRequest;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.marketmob.util.StringUtil;
import com.dorvevo.marketui.LoadStatusFooter;
import com.dorvevo.marketui.loadable.LoadableGridView;

public abstract class AppGridPage extends LoadableGridView
{
	/**
	 * True while the last item is visible; set in onScroll and read by AppGridStatusView.
	 */
	boolean atEnd;
	protected AppModule appModule;
	public Handler handler;
	public int padding;
	/**
	 * Last selected grid position, restored when the grid regains focus.
	 */
	public int selectedPosition;

	public AppGridPage(Context context)
	{
		super(context);
		initialize();
	}

	public AppGridPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize();
	}

	public AppGridPage(Context context, boolean hasSubtitle)
	{
		super(context, hasSubtitle);
		initialize();
	}

	/**
	 * Builds a category from an advert: the periodical_uri resource is prefixed to the item URL
	 * and parsed, "rid" sets the category id and "sort" the level, each only if numeric; e.g. a
	 * URL ending "rid=12&sort=3" gives id 12 and level 3.
	 */
	private AppCategory buildPeriodical(AppUpdateItem item)
	{
		AppCategory periodical = new AppCategory();
		periodical.setName(item.getName());
		periodical.setSubtitle(item.getSubtitle());
		Uri uri = Uri.parse(String.valueOf(new StringBuilder(String.valueOf(getResources().getString(
				R.string.periodical_uri))).append(item.getUrl())));
		String editorId = uri.getQueryParameter("rid");
		if ((editorId != null) && (StringUtil.isNumber(editorId)))
			periodical.setCategoryId(Integer.parseInt(editorId));
		String sort = uri.getQueryParameter("sort");
		if ((sort != null) && (StringUtil.isNumber(sort)))
			periodical.setLevel(Integer.parseInt(sort));
		return periodical;
	}

	// 1: periodical link, 2: detail link, 0: no action
	private int getItemType(AppUpdateItem item)
	{
		// "qt=1018" is checked first, so a URL that also contains "details" still counts as a
		// periodical link (1).
		String url = item.getUrl();
		int type;
		if (url.indexOf("qt=1018") == -1)
		{
			if (url.indexOf("details") != -1)
				type = 2;
			else
				type = 0;
		} else
		{
			type = 1;
		}
		return type;
	}

	/**
	 * Called by every constructor, so the handler, app module and padding are set before the grid
	 * is used.
	 */
	private void initialize()
	{
		handler = new Handler();
		this.appModule = ((MarketApplication) app).getAppModule();
		this.padding = (int) getContext().getResources().getDimension(R.dimen.app_grid_list_padding);
	}

	final void showLoading()
	{
		View progressBar = findViewById(R.id.progressBar);
		// Loading shows the progress and hides the error text and retry button. showError does the
		// reverse.
		if (progressBar != null)
			progressBar.setVisibility(View.VISIBLE);
		View progressView = findViewById(R.id.progressLabel);
		if (progressView != null)
			progressView.setVisibility(View.VISIBLE);
		View textView = findViewById(R.id.textView);
		if (textView != null)
			textView.setVisibility(View.GONE);
		View retryBtn = findViewById(R.id.retryBtn);
		if (retryBtn != null)
			retryBtn.setVisibility(View.GONE);
	}

	final void showError()
	{
		View progressBar = findViewById(R.id.progressBar);
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
		View progressView = findViewById(R.id.progressLabel);
		if (progressView != null)
			progressView.setVisibility(View.GONE);
		View textView = findViewById(R.id.textView);
		if (textView != null)
			textView.setVisibility(View.VISIBLE);
		View retryBtn = findViewById(R.id.retryBtn);
		if (retryBtn != null)
			retryBtn.setVisibility(View.VISIBLE);
	}

	@Override
	protected View createTipsView(Context context)
	{
		// The tips view starts in the loading state; retry switches back to loading and reloads.
		View view = LayoutInflater.from(app).inflate(R.layout.progressbar_view_m_r,
				null);
		view.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
		view.findViewById(R.id.progressLabel).setVisibility(View.VISIBLE);
		view.findViewById(R.id.textView).setVisibility(View.GONE);
		view.findViewById(R.id.retryBtn).setVisibility(View.GONE);
		view.findViewById(R.id.retryBtn).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				AppGridPage.this.showLoading();
				AppGridPage.this.reload();
			}
		});
		return view;
	}

	@Override
	protected BaseAdapter createAdapter()
	{
		BaseAdapter adapter = null;
		// taskMark must be set before the adapter is made, since the adapter type follows it.
		if (taskMark instanceof AdvertListRequest)
			adapter = new AdvertAdapter(this);
		else
			adapter = new AppItemAdapter(this);
		return adapter;
	}

	@Override
	protected ImageEntry getEntry(ImageTask imageTask)
	{
		// Advert lists always use the small advert icon entry. Otherwise an item whose package
		// name equals this application's own gets the "apk_icon" entry, and every other item gets
		// "app_icon".
		if (taskMark instanceof AdvertListRequest)
			return imageCache.createImageEntry(imageTask.getImageKey(),
					"app_adver", R.string.ICON_RESO_APP_ADVER_SMALL);
		if ((imageTask instanceof AppItem)
				&& (((AppItem) imageTask).getPackageName().equals(((MarketApplication) app).getPackageName())))
			return imageCache.createImageEntry(imageTask.getImageKey(), "apk_icon",
					R.string.icon_reso_apk);
		if ((imageTask instanceof AppUpdateItem)
				&& (((AppUpdateItem) imageTask).getPackageName().equals(((MarketApplication) app).getPackageName())))
			return imageCache.createImageEntry(imageTask.getImageKey(), "apk_icon",
					R.string.icon_reso_apk);
		return imageCache.createImageEntry(imageTask.getImageKey(), "app_icon",
				R.string.icon_app_list);
	}

	@Override
	protected void onItemClicked(View view, Object item)
	{
		// Advert clicks use getItemType: 1 opens a periodical built from the item, 2 opens the
		// detail by URL, and 0 does nothing.
		if (taskMark instanceof AdvertListRequest)
		{
			AppUpdateItem data = (AppUpdateItem) item;
			switch (getItemType(data))
			{
			case 1:
				((MarketApplication) this.app).openPeriodical(buildPeriodical(data),data.getImageKey());
				break;
			case 2:
				((MarketApplication) this.app).openDetailByUri(data.getUrl());
				break;
			}
		} else
		{
			// App clicks open the detail with a task mark built from getTaskType, so subclasses
			// choose the source of its download.
			DownloadSource source = DownloadSourceFactory.create(getTaskType());
			((MarketApplication) app).openAppDetail(((AppItem) item).getId(),
					source);
		}
	}

	@Override
	protected void setupGridView(final GridView gridView)
	{
		super.setupGridView(gridView);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setSelector(android.R.color.transparent);
		// No bottom padding, so the last row runs to the grid's edge.
		gridView.setPadding(this.padding, this.padding, this.padding, 0);
		gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.global_right_double_padding));
		gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.global_bottom_double_padding));
		// Pressing down from the grid goes to the loadable list id; AppGridStatusView points it at
		// the status view while its button shows.
		gridView.setNextFocusDownId(R.id.mui__loadable_list_id);
		gridView.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Posting at the front of the queue restores the saved selection before other
				// pending work runs when the grid gains focus.
				if (hasFocus)
					AppGridPage.this.handler.postAtFrontOfQueue(new Runnable()
					{
						public void run()
						{
							gridView.setSelection(AppGridPage.this.selectedPosition);
						}
					});
			}
		});
		gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				AppGridPage.this.selectedPosition = position;
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
	}

	@Override
	public void bindTask(Request request, boolean hasLoadingFooter, boolean isAsync, boolean loadNext)
	{
		super.bindTask(request, hasLoadingFooter, isAsync, loadNext);
		// The column count is applied after every bind from an integer resource.
		setColumnCount(getResources().getInteger(
				R.integer.app_item_row_list_num));
	}

	public AppItem getAppAt(int position)
	{
		// Items and the count both read the data store by taskMark as a ListRequest, so they stay
		// in step with AppItemAdapter.
		return this.appModule.getDataStore().getItem(
				(ListRequest) this.taskMark, position);
	}

	@Override
	protected View createEmptyView()
	{
		return LayoutInflater.from(app).inflate(R.layout.loaded_empty_view,
				null);
	}

	@Override
	protected LoadStatusFooter createFooter(Context context)
	{
		return new AppGridStatusView(this, context);
	}

	public int getItemCount()
	{
		return this.appModule.getDataStore().getCount((ListRequest) this.taskMark);
	}

	@Override
	protected View createFooterLoadingView()
	{
		return LayoutInflater.from(getContext()).inflate(R.layout.loading_view, null);
	}

	/**
	 * Default task type 22 feeds DownloadSourceFactory on app clicks; CategoryBannerPage overrides
	 * it.
	 */
	protected int getTaskType()
	{
		return 22;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		super.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
		this.atEnd = false;
		// E.g. first visible 20 plus 12 visible equals 32 total, so atEnd becomes true; it is
		// cleared on every scroll first.
		if (firstVisibleItem + visibleItemCount == totalItemCount)
			this.atEnd = true;
	}
}
