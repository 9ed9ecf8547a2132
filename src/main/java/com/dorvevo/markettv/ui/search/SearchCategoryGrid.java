/*
 * An app grid inside SearchCategoryPage that loads the category request handed to it through
 * loadTask. prepareRequest casts the request to AppCategoryRequest, so any other request type
 * fails with ClassCastException, and it loads the paged slice given by the request's page info.
 * Left focus returns to the search layout, and the task type is 22.
 */
package com.dorvevo.markettv.ui.search;

import android.content.Context;
import android.widget.GridView;

import com.dorvevo.marketapp.sync.request.AppCategoryRequest;
import com.dorvevo.marketmob.model.PInfo;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.markettv.R;
import com.dorvevo.markettv.ui.app.AppGridPage;

public class SearchCategoryGrid extends AppGridPage
{
  final SearchCategoryPage page;

  public SearchCategoryGrid(SearchCategoryPage page, Context context)
  {
    super(context, true);
    this.page = page;
  }

  protected void setupGridView(GridView gridView) {
    super.setupGridView(gridView);

    gridView.setNextFocusLeftId(R.id.searchLayout);
  }

  protected void prepareRequest(Request request) {
    AppCategoryRequest appCategoryRequest = (AppCategoryRequest)request;
    PInfo info = appCategoryRequest.getPageInfo();
    this.appModule.getSyncManager().loadCategoryApps(this, appCategoryRequest, appCategoryRequest.getCategoryId(), appCategoryRequest.getType(), info.getPageStart(), info.getPageSize());
  }

  protected int getTaskType()
  {
    return 22;
  }
}
