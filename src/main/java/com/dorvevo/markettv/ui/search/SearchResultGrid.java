/*
 * A grid used as page 1 of SearchCategoryPage that loads search results. prepareRequest takes
 * paging from the AppSearchRequest but takes the search type and keyword from the owning page's
 * fields, so searchKeyword must set them before loadTask runs. Left focus goes to the search
 * layout.
 */
package com.dorvevo.markettv.ui.search;

import android.content.Context;
import android.widget.GridView;

import com.dorvevo.marketapp.sync.request.AppSearchRequest;
import com.dorvevo.marketmob.model.PInfo;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.markettv.R;
import com.dorvevo.markettv.ui.app.AppGridPage;

class SearchResultGrid extends AppGridPage
{
  final SearchCategoryPage page;

  public SearchResultGrid(SearchCategoryPage page, Context context)
  {
    super(context, true);
    this.page = page;
  }

  protected void setupGridView(GridView gridView) {
    super.setupGridView(gridView);

    gridView.setNextFocusLeftId(R.id.searchLayout);
  }

  protected void prepareRequest(Request request) {
    AppSearchRequest appSearchRequest = (AppSearchRequest)request;
    PInfo info = appSearchRequest.getPageInfo();

    this.appModule.getSyncManager().searchApps(this, appSearchRequest, this.page.searchType, this.page.keyword, info.getPageStart(), info.getPageSize());
  }

  protected int getTaskType()
  {
    return 63;
  }
}
