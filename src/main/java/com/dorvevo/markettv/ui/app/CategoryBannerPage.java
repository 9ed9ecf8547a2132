/*
 * App grid for one chosen category, shown by AppCategoryPage. It sends its category request to the
 * sync manager and reports a task type that follows the owner's mode.
 */
package com.dorvevo.markettv.ui.app;

import android.content.Context;

import com.dorvevo.marketapp.task.request.CategoryAppListRequest;
import com.dorvevo.marketmob.model.PInfo;
import com.dorvevo.marketmob.task.request.Request;

class CategoryBannerPage extends AppGridPage
{

	final AppCategoryPage owner;

	public CategoryBannerPage(AppCategoryPage owner, Context context)
	{
		super(context, true);
		this.owner = owner;
	}

	@Override
	protected void prepareRequest(Request request)
	{
		// The request must be a CategoryAppListRequest; its category, sort, source and page size
		// and index are passed to the sync manager.
		CategoryAppListRequest bannerRequest = (CategoryAppListRequest) request;
		PInfo param = bannerRequest.getPageInfo();
		this.appModule.getSyncManager().loadCategoryAppList(this, bannerRequest, bannerRequest.getCategoryId(),
				bannerRequest.getSortType(), bannerRequest.getSourceType(), param.getPageSize(), param.getPageIndex(),
				true);
	}

	@Override
	protected int getTaskType()
	{
		// Mode 2504 gives type 60 and 2503 gives 59; other modes fall back to 22.
		if (owner.mode == 2504)
			return 60;
		else if (owner.mode == 2503)
			return 59;
		else
			return super.getTaskType();
	}
}
