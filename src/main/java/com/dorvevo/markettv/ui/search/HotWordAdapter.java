/*
 * Adapts the hot words held in the app module's memory cache to list rows for HotWordListView,
 * looking the cached list up through the app module on every count or item call. createView
 * inflates a row, indents its title by the search field's left padding and stores a
 * HotWordViewHolder as the view tag, which bindView reads back to set the word text.
 */
package com.dorvevo.markettv.ui.search;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvevo.marketmob.model.SearchTag;
import com.dorvevo.markettv.R;
import com.dorvevo.markettv.ui.SecondLevelAdapter;

public class HotWordAdapter extends SecondLevelAdapter
{
  final HotWordListView hotWordView;

  protected HotWordAdapter(HotWordListView hotWordView)
  {
    super(hotWordView);
    this.hotWordView = hotWordView;
  }

  protected View createView(ViewGroup parent) {
    HotWordViewHolder holder = new HotWordViewHolder(this);

    View convertView = LayoutInflater.from(this.hotWordView.getContext()).inflate(R.layout.discovery_item, parent, false);

    holder.titleLabel = ((TextView)convertView.findViewById(R.id.titleLabel));
    holder.titleLabel.setPadding((int)this.hotWordView.getResources().getDimension(R.dimen.search_field_padding_left), 0, 0, 0);
    holder.titleLabel.setGravity(Gravity.FILL_VERTICAL);
    convertView.setTag(holder);
    return convertView;
  }

  protected void bindView(View convertView, Object object) {
    HotWordViewHolder holder = (HotWordViewHolder)convertView.getTag();
    SearchTag hotWord = (SearchTag)object;
    holder.titleLabel.setText(hotWord.getWord());
  }

  public SearchTag getHotWord(int position) {
    return this.hotWordView.searchView.appModule.getMemoryCache().getHotWords().get(position);
  }

  // shows at most 7 hot words
  public int getCount()
  {
    // With 3 cached words the count is 3; with 12 it is capped at 7, so positions past 6 are never
    // asked for.
    if (this.hotWordView.searchView.appModule.getMemoryCache().getHotWords().size() < 7) {
      return this.hotWordView.searchView.appModule.getMemoryCache().getHotWords().size();
    }
    return 7;
  }

  public Object getItem(int position) {
    return getHotWord(position);
  }

  public long getItemId(int position)
  {
    // The position doubles as the id, so an id follows whichever word sits at that position in the
    // cached list.
    return position;
  }
}
