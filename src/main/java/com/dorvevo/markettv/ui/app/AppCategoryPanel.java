/*
 * Frame that loads the category list before showing the category page. If the memory cache already
 * holds categories, page 0 shows at once; otherwise the sync manager loads them and onTaskFinished
 * switches to page 0 on state 0 or page 2 on state 2. Message 60 resets the request, reloads and
 * shows page 1 while waiting.
 */
package com.dorvevo.markettv.ui.app;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.dorvevo.marketapp.task.request.CategoryListRequest;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketui.MessageLinearLayout;
import com.dorvevo.markettv.ui.CategoryFrame;

public class AppCategoryPanel extends CategoryFrame
{
	private int pageType;

	public AppCategoryPanel(Context context, int pageType)
	{
		super(context, false);
		// createContent passes pageType to AppCategoryPage as its mode, which selects the root
		// category (2503 or 2504).
		this.pageType = pageType;
		loadContent();
	}

	@Override
	protected void onPageShown(int index, Object data)
	{
		super.onPageShown(index, data);
		switch (index)
		{
		case 0:
			getCurrentView().requestFocus();
			break;
		}
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 60:
			// The shared request is reset before reloading so the load starts over.
			appModule.getDataAccessor().getCategoryListRequest().reset();
			appModule.getSyncManager().loadCategoryList(this, appModule.getDataAccessor().getCategoryListRequest());
			showPage(1);
			break;

		}
	}

	@Override
	public void onTaskFinished(Request request, ServiceException exception, Object result)
	{
		// Only category-list results change the page; states other than 0 and 2 leave the current
		// page shown.
		if (request instanceof CategoryListRequest)
		{
			if (request.getState() == 0)
				showPage(0);
			else if(request.getState() == 2)
				showPage(2);
		}
	}

	@Override
	protected void loadContent()
	{
		// A non-empty cached list skips the network load.
		if (appModule.getMemoryCache().getCategories().size() != 0)
		{
			showPage(0);
		} else
		{
			appModule.getSyncManager().loadCategoryList(this, appModule.getDataAccessor().getCategoryListRequest());
		}
	}

	@Override
	protected View createContent()
	{
		return new AppCategoryPage(getContext(), this.pageType, appModule.getMemoryCache().getCategories());
	}

	@Override
	public void onShown()
	{
		super.onShown();
		if (getCurrentView() instanceof MessageLinearLayout)
		{
			((MessageLinearLayout) getCurrentView()).onShown();
		}
	}
}
