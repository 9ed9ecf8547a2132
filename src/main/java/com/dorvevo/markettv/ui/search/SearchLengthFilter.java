/*
 * AppSearchView applies this filter to its keyword editor; it works out the room left after the
 * replaced range and trims each insertion to fit.
 */
package com.dorvevo.markettv.ui.search;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.dorvevo.markettv.R;

/**
 * Limits the search text to 25 characters without splitting a surrogate pair.
 */
class SearchLengthFilter
  implements InputFilter
{
  private Context context;

  public SearchLengthFilter(Context context)
  {
    this.context = context;
  }

  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
  {
    int currentLength = dest.length() - (dend - dstart);
    int diff = 25 - currentLength;

    if (diff <= 0) {
      Toast.makeText(this.context, this.context.getString(R.string.search_text_too_long), 200).show();

      return "";
    }

    if (diff >= end - start) {
      return null;
    }

    // With 20 characters kept and 8 typed, diff is 5, so only source[start, start+5) is returned;
    // if its last char is a high surrogate, the cut moves back by one.
    int keep = diff + start;

    if ((Character.isHighSurrogate(source.charAt(keep - 1))) && 
      (--keep == start)) return "";

    return source.subSequence(start, keep);
  }
}
