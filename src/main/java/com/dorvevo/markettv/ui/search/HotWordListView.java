/*
 * A list page under AppSearchView that loads hot words through the sync manager and turns taps
 * into messages. prepareRequest asks for hot words from offset 0 with size 50 and passes this view
 * as the listener. When a hot-word task finishes and the cache holds at least one word, message
 * 2516 is dispatched so the search view can show its heading. A click dispatches message 50 with
 * the tapped item, a code that SearchCategoryPage.handleMessage treats as a hot-word search. The
 * header and the footer extra are empty views, and no load-status footer is made.
 */
package com.dorvevo.markettv.ui.search;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dorvevo.marketapp.sync.request.HotWordRequest;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.markettv.R;
import com.dorvevo.markettv.ui.SecondLevelNavigation;
import com.dorvevo.marketui.LoadStatusFooter;

class HotWordListView extends SecondLevelNavigation
{
  final AppSearchView searchView;

  public HotWordListView(AppSearchView searchView, Context context)
  {
    super(context, false);
    this.searchView = searchView;
  }

  protected View createFooterExtra(Context context) {
    return new View(this.app);
  }

  protected View createHeader(Context context) {
    return new View(this.app);
  }

  protected void onItemClicked(View itemView, Object hotWord) {
    Message msg = Message.obtain();
    msg.what = 50;
    msg.obj = hotWord;
    dispatchMessage(msg);
  }

  protected LoadStatusFooter createFooter(Context context)
  {
    return null;
  }

  protected void setupListView(ListView listView) {
    super.setupListView(listView);

    listView.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparence));
  }

  protected BaseAdapter createAdapter() {
    return new HotWordAdapter(this);
  }

  protected void prepareRequest(Request request) {
    this.searchView.appModule.getSyncManager().loadHotWords(this, request, 0, 50);
  }

  public void onTaskFinished(Request request, ServiceException serviceException, Object obj)
  {
    // Superclass handling runs before the check, whatever the result of the task.
    super.onTaskFinished(request, serviceException, obj);

    // tell the search view that hot words are available
    if ((request instanceof HotWordRequest)) {
      if (this.searchView.appModule.getMemoryCache().getHotWords().size() > 0) {
        Message msg = Message.obtain();
        msg.what = 2516;
        dispatchMessage(msg);
      }
    }
  }
}
