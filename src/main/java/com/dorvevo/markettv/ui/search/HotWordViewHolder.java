/*
 * Holds a row's title view; HotWordAdapter stores it as the row tag.
 */
package com.dorvevo.markettv.ui.search;

import android.widget.TextView;

public class HotWordViewHolder
{
  public TextView titleLabel;
  final HotWordAdapter adapter;

  protected HotWordViewHolder(HotWordAdapter adapter)
  {
    this.adapter = adapter;
  }
}
