/*
 * An auto-complete field that turns typing into search-hint requests. afterTextChanged builds a
 * SearchHintRequest for each new non-empty text and posts message 10, carrying that text, to a
 * SearchHandler 300 ms later, after first cancelling any pending message. When a hint request
 * succeeds for the text still in the field, onTaskFinished records the keyword in the memory
 * cache's history, fills the suggestion adapter and opens the drop-down. Every edit first clears
 * the suggestions.
 */
package com.dorvevo.markettv.ui;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.task.request.SearchHintRequest;
import com.dorvevo.markettv.MarketApplication;
import com.dorvevo.marketmob.model.SearchTag;
import com.dorvevo.marketmob.task.LoadListener;
import com.dorvevo.marketmob.task.Statistics;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.marketmob.service.ServiceException;

import java.util.ArrayList;
import java.util.List;

public class SearchNotField extends AutoCompleteTextView implements TextWatcher, LoadListener {
    Statistics statistics;
    SearchHintRequest cachedRequest;
    private MarketApplication app = (MarketApplication)MarketApplication.getInstance();
    private AppModule appModule;
    /**
     * When true, the next afterTextChanged schedules no request; it is reset after every change
     * and before each replaceText.
     */
    private boolean ignoreChange;
    /**
     * Text seen by the last afterTextChanged. It is used to skip repeated texts and to drop hint
     * results for text no longer in the field.
     */
    private String lastText;
    private SearchHandler handler;
    private TextChangeListener textListener;
    private SearchNoteAdapter suggestAdapter;

    public SearchNotField(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        appModule = app.getAppModule();
        statistics = app.getStatistics();
        handler = new SearchHandler(this);
        addTextChangedListener(this);
        suggestAdapter = new SearchNoteAdapter(this);
        setAdapter(suggestAdapter);
        setFocusable(false);
    }

    private void clearSuggestions() {
        suggestAdapter.setItems(new ArrayList());
        dismissDropDown();
    }

    @Override
    public void onTaskFinished(Request request, ServiceException serviceexception, Object obj) {
        if ((request instanceof SearchHintRequest) && request.getResultCode() == 0) {
            SearchHintRequest hintRequest = (SearchHintRequest)request;
            // Results for an older keyword are dropped; a late reply for "ab" after the text
            // became "abc" is ignored.
            if (lastText != null && lastText.equals(hintRequest.getKeyword())) {
                appModule.getMemoryCache().addKeyword("search_key_history", new SearchTag(0, hintRequest.getKeyword()));
                suggestAdapter.setItems((List) obj);
                showDropDown();
            }
        }
    }

    public void setTextListener(TextChangeListener textchangelistener) {
        textListener = textchangelistener;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (handler != null) {
            if (editable != null && editable.length() > 0 && !ignoreChange) {
                if (!editable.toString().equals(lastText)) {
                    // Removing message 10 first means a burst of edits leaves only the last text
                    // queued.
                    handler.removeMessages(10);
                    cachedRequest = new SearchHintRequest(editable.toString());
                    cachedRequest.addListener(this);
                    Message message = Message.obtain();
                    message.what = 10;
                    message.obj = editable.toString();
                    handler.sendMessageDelayed(message, 300L);
                }
            } else {
                // Empty text, or a change marked to be ignored, cancels any pending request.
                handler.removeMessages(10);
            }
            // lastText is updated even for empty or ignored text, so typing the same text again
            // after clearing the field schedules a new request.
            lastText = editable.toString();
        }
        ignoreChange = false;
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Every edit first empties the adapter and closes the drop-down, so suggestions for the
        // old text are hidden while new ones load.
        clearSuggestions();
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    protected void replaceText(CharSequence charsequence) {
        ignoreChange = false;
        super.replaceText(charsequence);
        // When a suggestion is picked, the text is replaced first and textListener then receives
        // the chosen text.
        if (textListener != null)
            textListener.onTextChanged(charsequence);
    }
}
