/*
 * A horizontal paged view that pairs the keyword editor in the categoryView panel with a results
 * area: page 2 is a SearchCategoryGrid loading the category request built from -49L and 1, and
 * page 1 is a SearchResultGrid. Message 2506 searches with the stored searchType, while message 50
 * and text changes search with type 1. searchKeyword switches to page 1, stores the trimmed
 * keyword and the type that SearchResultGrid reads when loading, hides the keyboard, starts the
 * request and records the keyword in the memory-cache history. Lifecycle calls are forwarded to
 * the categoryView panel.
 */
package com.dorvevo.markettv.ui.search;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.remote.SyncClient;
import com.dorvevo.marketapp.sync.request.AppSearchRequest;
import com.dorvevo.marketmob.model.SearchTag;
import com.dorvevo.markettv.MarketApplication;
import com.dorvevo.markettv.R;
import com.dorvevo.markettv.ui.SearchNotField;
import com.dorvevo.markettv.ui.TextChangeListener;
import com.dorvevo.marketui.MessageLinearLayout;
import com.dorvevo.marketui.PagedSwipeView;

public class SearchCategoryPage extends PagedSwipeView
  implements View.OnClickListener, TextChangeListener
{
  private AppModule appModule;
  private SearchNotField keyWordEditor;
  String keyword;
  /**
   * Starts at 5 and is overwritten by each non-blank search, so a later message 2506 reuses the
   * last type.
   */
  int searchType = 5;

  public SearchCategoryPage(Context context) {
    super(context, false);
    setOrientation(HORIZONTAL);
    setupViews(R.layout.app_search_page, R.id.contentFrame);

    this.appModule = ((MarketApplication)this.app).getAppModule();
    View view = findViewById(R.id.categoryView);
    this.keyWordEditor = ((SearchNotField)view.findViewById(R.id.keyWordEditor));
    showPage(2);
  }

  protected int getViewPage(View categoryTab)
  {
    throw new UnsupportedOperationException("app category page: getShowViewMark");
  }

  protected View createPage(int pageId) {
    View page = null;
    switch (pageId) {
    case 2:
      SearchCategoryGrid grid = new SearchCategoryGrid(this, getContext());
      page = grid;
      grid.loadTask(this.appModule.getDataAccessor().getCategoryRequest(-49L, 1));
      break;
    case 1:
      page = new SearchResultGrid(this, getContext());
    }

    return page;
  }

  public void handleMessage(Message msg)
  {
    if (msg.what == 2506) {
      if (msg.obj != null)
        searchKeyword((String)msg.obj, this.searchType);
    }
    else if (msg.what == 50) {
      if (msg.obj != null) {
        SearchTag hotWord = (SearchTag)msg.obj;
        searchKeyword(hotWord.getWord(), 1);
      }
    }
    else super.handleMessage(msg);
  }

  public void onTextChanged(CharSequence editTextContent)
  {
    if (editTextContent != null) {
      searchKeyword(editTextContent.toString(), 1);
    }
  }

  private boolean searchKeyword(String keyword, int searchType)
  {
    if ((keyword == null) || (keyword.trim().length() == 0)) {
      Toast.makeText(getContext(), getResources().getString(R.string.inpust_key_word), 80).show();
      return false;
    }

    // Page 1 must be current before getCurrentView, whose result is cast to SearchResultGrid
    // below.
    showPage(1);

    // The trimmed keyword is stored here, while the untrimmed one goes to getSearchRequest, the
    // editor and the history.
    this.keyword = keyword.trim();

    this.searchType = searchType;

    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    imm.hideSoftInputFromWindow(this.keyWordEditor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    SearchResultGrid grid = (SearchResultGrid)getCurrentView();
    AppSearchRequest request = this.appModule.getDataAccessor().getSearchRequest(searchType, keyword);

    // When the accessor returns the request object the grid already holds, it is neither reset nor
    // reloaded, so the grid keeps its current results.
    if (request != grid.getTaskMark()) {
      this.appModule.getSyncManager();
      SyncClient.resetRequest(request);
      grid.loadTask(request);
    }

    this.keyWordEditor.setText(keyword);

    // The cursor goes to the end of the text, capped at 25 to match the limit SearchLengthFilter
    // enforces.
    int len = keyword.length() > 25 ? 25 : keyword.length();
    this.keyWordEditor.setSelection(len);

    this.appModule.getMemoryCache().addKeyword("search_key_history", new SearchTag(0, keyword));

    return true;
  }

  public void onSelectionChanged(int position)
  {
    super.onSelectionChanged(position);
    ((MessageLinearLayout)findViewById(R.id.categoryView)).onSelectionChanged(position);
  }

  public void onResetState()
  {
    super.onResetState();
    ((MessageLinearLayout)findViewById(R.id.categoryView)).onResetState();
  }

  public void onShown()
  {
    super.onShown();
    ((MessageLinearLayout)findViewById(R.id.categoryView)).onShown();
  }

  public void onHidden()
  {
    super.onHidden();
    ((MessageLinearLayout)findViewById(R.id.categoryView)).onHidden();
  }

  protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
  {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

    // Focus arriving on the page is passed on to the keyword editor.
    if (gainFocus)
      this.keyWordEditor.requestFocus();
  }
}
