/*
 * Builds the keyword-entry panel: an editor limited by SearchLengthFilter, a search button, and a
 * paged area whose page 1 is a HotWordListView loading the hot-word request. Pressing Enter or
 * clicking the button dispatches message 2506 with the editor text as its object, so a parent
 * handler can run the search. focusedViewId remembers which of the editor, the button or the
 * hot-word list last held focus, and when the surrounding search layout gains focus it hands focus
 * back to that child. Message 2516 reveals the hot-word heading and links the button's downward
 * focus to the list.
 */
package com.dorvevo.markettv.ui.search;

import android.content.Context;
import android.os.Message;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.sync.request.HotWordRequest;
import com.dorvevo.markettv.MarketApplication;
import com.dorvevo.markettv.R;
import com.dorvevo.markettv.ui.SearchNotField;
import com.dorvevo.markettv.ui.TextChangeListener;
import com.dorvevo.marketui.PagedSwipeView;

public class AppSearchView extends PagedSwipeView
  implements View.OnClickListener, View.OnFocusChangeListener, TextChangeListener
{
  SearchNotField keyWordEditor;
  private Button searchButton;
  private ViewGroup searchLayout;
  String keyword;
  private HotWordListView hotWordView;
  AppModule appModule;
  private int focusedViewId;

  public AppSearchView(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    inflateLayout(R.layout.app_search_view);

    this.appModule = ((MarketApplication)this.app).getAppModule();

    this.keyWordEditor = ((SearchNotField)findViewById(R.id.keyWordEditor));
    this.keyWordEditor.setTextListener(this);
    this.keyWordEditor.setHint(getResources().getString(R.string.search_by_software_name));
    this.keyWordEditor.setFocusable(true);
    this.keyWordEditor.setOnKeyListener(new View.OnKeyListener()
    {
      public boolean onKey(View v, int keyCode, KeyEvent event)
      {
        // Enter key released: start a search for the typed keyword
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))
        {
          AppSearchView.this.keyword = AppSearchView.this.keyWordEditor.getText().toString();
          // A null or blank keyword returns false, so the key event is left unconsumed and no
          // message is sent.
          if ((AppSearchView.this.keyword == null) || (AppSearchView.this.keyword.trim().length() == 0)) {
            return false;
          }

          Message msg = Message.obtain();
          msg.what = 2506;
          msg.obj = AppSearchView.this.keyword;
          dispatchMessage(msg);
          return true;
        }
        return false;
      }
    });
    this.searchButton = ((Button)findViewById(R.id.searchButton));
    this.searchButton.setOnClickListener(this);

    this.keyWordEditor.setFilters(new InputFilter[] { new SearchLengthFilter(getContext()) });

    // Hot words already in the memory cache are shown at once; otherwise the heading keeps its
    // layout visibility until message 2516 arrives.
    if (this.appModule.getMemoryCache().getHotWords().size() > 0) {
      findViewById(R.id.hotText).setVisibility(View.VISIBLE);
      showHotWords();
    }
    // putPage must run before showPage, so page 1 built by createPage is kept.
    putPage(1, null);

    showPage(1);

    // Focus is remembered on the editor until a focus change or message 2518 moves it.
    this.focusedViewId = R.id.keyWordEditor;

    initFocusListeners();
  }

  private void initFocusListeners() {
    this.searchLayout = ((ViewGroup)findViewById(R.id.searchLayout));
    this.searchLayout.setOnFocusChangeListener(this);
    this.keyWordEditor.setOnFocusChangeListener(this);
    this.searchButton.setOnFocusChangeListener(this);
  }

  private void showHotWords() {
    Button searchButton = (Button)findViewById(R.id.searchButton);

    // showHotWords only rewires focus: once words exist, pressing down on the search button moves
    // to the view with id mui__loadable_list_id.
    searchButton.setNextFocusDownId(R.id.mui__loadable_list_id);
  }

  protected View createPage(int pageId)
  {
    View page = null;
    // Only page 1 is built; any other page id yields null.
    switch (pageId) {
    case 1:
      this.hotWordView = new HotWordListView(this, getContext());
      HotWordRequest request = this.appModule.getDataAccessor().getHotWordRequest();
      this.hotWordView.loadTask(request);
      page = this.hotWordView;
    }return page;
  }

  public void handleMessage(Message msg)
  {
    // 2516: hot words have been loaded
    if (msg.what == 2516) {
      findViewById(R.id.hotText).setVisibility(View.VISIBLE);
      showHotWords();
    } else if (msg.what == 2518) {
      this.focusedViewId = R.id.mui__loadable_list_id;
    } else if (msg.what != 2517) {
      super.handleMessage(msg);
    }
  }

  public void onTextChanged(CharSequence text)
  {
  }

  public void onClick(View v)
  {
    switch (v.getId()) {
    case R.id.searchButton:
      // Unlike the Enter key path, the click path does not check for blank text, so an empty
      // keyword is dispatched as well.
      this.keyword = this.keyWordEditor.getText().toString();

      Message msg = Message.obtain();
      msg.what = 2506;
      msg.obj = this.keyword;
      dispatchMessage(msg);
      break;
    }
  }

  public void onFocusChange(View v, boolean hasFocus) {
    if (v.getId() == R.id.searchLayout) {
      // pass the focus on to the child that had it last
      if (hasFocus) {
        View view = findViewById(this.focusedViewId);

        if (view != null) {
          view.requestFocus();
        }
      }
    }
    else if (((v.getId() == R.id.keyWordEditor) || 
      (v.getId() == R.id.searchButton)) && 
      (hasFocus)) {
      // Only focus gains on the editor or the button are recorded; a loss keeps the last id.
      this.focusedViewId = v.getId();
    }
  }
}
