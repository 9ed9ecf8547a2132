/*
 * List adapter for the search notes under SearchNotField. Its items are SearchTag objects, and
 * each row shows the tag's word in a search_note_item layout. The filter ignores the typed text
 * and passes the whole current list through, so running it only refreshes the attached list, or
 * invalidates it when the list is empty. New data comes in through setItems and becomes visible
 * once the filter publishes.
 */
package com.dorvevo.markettv.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dorvevo.markettv.R;
import com.dorvevo.marketmob.model.SearchTag;

import java.util.ArrayList;
import java.util.List;

class SearchNoteAdapter extends BaseAdapter
    implements Filterable
{

    public SearchNoteAdapter(SearchNotField searchnotfield)
    {
        super();
        items = new ArrayList();
        searchField = searchnotfield;
    }

    /**
     * Only swaps the list reference and does not notify, so the view updates when the filter
     * publishes or another caller notifies.
     */
    public void setItems(List list)
    {
        items = list;
    }

    public int getCount()
    {
        return items.size();
    }

    public Filter getFilter()
    {
        return new Filter() {

            protected void publishResults(CharSequence charsequence, android.widget.Filter.FilterResults filterresults)
            {
                // With zero results the data set is invalidated, so attached views treat it as
                // gone rather than just changed.
                if(filterresults.count > 0)
                    notifyDataSetChanged();
                else
                    notifyDataSetInvalidated();
            }

            protected android.widget.Filter.FilterResults performFiltering(CharSequence charsequence)
            {
                android.widget.Filter.FilterResults filterresults = new android.widget.Filter.FilterResults();
                // The query text is never read; with three tags the count is 3 and publishResults
                // calls notifyDataSetChanged.
                filterresults.count = items.size();
                filterresults.values = items;
                return filterresults;
            }

        };
    }

    public Object getItem(int i)
    {
        // Returns the note's text, not the SearchTag, so callers and getView get a string.
        return ((SearchTag)items.get(i)).getWord();
    }

    public long getItemId(int i)
    {
        // The position doubles as the id, so ids change whenever setItems reorders the list.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // A recycled row is reused; a row is inflated only when none is offered.
        if(view == null)
            view = LayoutInflater.from(searchField.getContext()).inflate(R.layout.search_note_item, viewgroup, false);
        ((TextView)view.findViewById(R.id.searchNoteText)).setText(getItem(i).toString());
        return view;
    }

    List items;
    final SearchNotField searchField;
}
