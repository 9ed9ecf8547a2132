/*
 * Stacks an indeterminate progress wheel and a line of text, both centred by the layout's gravity;
 * the text and its colour come from the shared string and colour resource ids.
 */
package com.dorvevo.marketui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvevo.marketui.ColorRes;
import com.dorvevo.marketui.StringRes;

/**
 * Full-size loading view: a progress wheel and the loading text, centred.
 */
public class TipsLoadingView extends LinearLayout {

	public TipsLoadingView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(StringRes.loadingTextRes);
		text.setTextColor(getResources().getColor(ColorRes.textColorRes));
		addView(text);
	}
}
