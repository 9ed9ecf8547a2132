/*
 * Horizontal page with a category list and a content frame. The constructor picks one root
 * category from pageSource by mode and hands it to the list. Picking a child arrives as message
 * 2503, which shows page 0, a CategoryBannerPage; onPageShown then starts that page's request for
 * the chosen category's apps.
 */
package com.dorvevo.markettv.ui.app;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.model.AppCategory;
import com.dorvevo.markettv.MarketApplication;
import com.dorvevo.markettv.R;
import com.dorvevo.marketui.PagedSwipeView;

import java.util.List;

public class AppCategoryPage extends PagedSwipeView
{

	int mode;
	private AppCategoryListView categoryView;

	private AppCategory selectedCategory;
	private AppModule appModule;

	public AppCategoryPage(Context context, int mode, List<AppCategory> pageSource)
	{
		super(context, false);

		this.setOrientation(android.widget.LinearLayout.HORIZONTAL);

		setupViews(R.layout.app_category_page, R.id.contentFrame);

		appModule = ((MarketApplication) app).getAppModule();
		setDisplayMode(0);
		this.mode = mode;
		categoryView = (AppCategoryListView) findViewById(R.id.categoryView);

		AppCategory pageCategory = null;
		// Mode 2504 takes the second root category and 2503 the first, so 2504 needs at least two
		// entries; any other mode leaves the list with a null category.
		if (mode == 2504)
			pageCategory = pageSource.get(1);
		else if (mode == 2503)
			pageCategory = pageSource.get(0);

		categoryView.setCategory(pageCategory);
		categoryView.refresh();
		categoryView.setDisplayMode(0);
	}

	/**
	 * Always throws; this page does not map its views back to page indexes.
	 */
	@Override
	protected int getViewPage(View currentPageView)
	{
		throw new UnsupportedOperationException("app category page: getShowViewMark");
	}

	@Override
	protected View createPage(int pageIndex)
	{
		View view = null;
		// Only index 0 builds a page; any other index returns null.
		switch (pageIndex)
		{
		case 0:
			view = new CategoryBannerPage(this, getContext());
			break;
		}
		return view;
	}

	@Override
	protected void onPageShown(int pageIndex, Object pageData)
	{
		switch (pageIndex)
		{
		case 0:
			// pageData is the category passed to showPage from handleMessage; its id, cast to int,
			// keys the request the banner page loads.
			CategoryBannerPage bannerPage = (CategoryBannerPage) getCurrentView();
			bannerPage.loadTask(appModule.getDataAccessor().createCategoryAppRequest(
					(int) ((AppCategory) pageData).getCategoryId(), 103, 2));
			break;
		}
	}

	@Override
	public void handleMessage(Message msg)
	{
		// 2503 is sent by AppCategoryListView when a category is clicked; 2502 moves focus out of
		// this page.
		if (msg.what == 2503)
		{// 选项选中
			this.selectedCategory = ((AppCategory) msg.obj);
			showPage(0, this.selectedCategory);
		} else if (msg.what == 2502)
		{
			moveFocusOut();
		}
	}

	@Override
	public void onShown()
	{
		super.onShown();
		// Marks focus as pending before asking for item focus, so the list can take it once it is
		// ready.
		categoryView.setFocusPending(true);
		categoryView.requestItemFocus(-9999);
	}
}
