/*
 * Load-status footer for AppGridPage. It shows the reload or no-content button only when the grid
 * has items and is scrolled to the end, and points the grid's down-focus at the button while it
 * shows. With no items it hides itself and shows the owner's error view instead.
 */
package com.dorvevo.markettv.ui.app;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvevo.markettv.R;
import com.dorvevo.marketui.LoadStatusFooter;

public class AppGridStatusView extends LoadStatusFooter
{
	final AppGridPage owner;

	public AppGridStatusView(AppGridPage owner, Context context)
	{
		super(owner, context);
		this.owner = owner;
		// The button is focusable so down-key navigation from the grid can reach it.
		this.actionButton.setFocusable(true);
		this.actionButton.setNextFocusDownId(R.id.mui__status_view_id);
	}

	@Override
	public void showReloadButton()
	{
		// Needs both a non-empty list and the last row visible; otherwise the footer hides, which
		// also restores the grid's down-focus.
		if ((this.owner.getItemCount() != 0) && (this.owner.atEnd))
		{
			super.showReloadButton();
			this.actionButton.setText(R.string.status_text);
			this.owner.listView.setNextFocusDownId(R.id.mui__status_view_id);
		} else
		{
			hide();
		}
	}

	@Override
	protected void addChildViews(Context context, View loadingProgressBar, TextView statusLabel)
	{
		addView(loadingProgressBar);
		statusLabel.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		statusLabel.setLayoutParams(params);
		statusLabel.setBackgroundResource(R.drawable.common_button_selector);
		statusLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.status_text_size));
		int paddingSize = (int) getResources().getDimension(R.dimen.status_padding);
		// Horizontal padding is three times the vertical, e.g. 10px gives 30px left and right.
		statusLabel.setPadding(paddingSize * 3, paddingSize, paddingSize * 3,
				paddingSize);
		addView(statusLabel);
	}

	@Override
	public void hide()
	{
		super.hide();
		this.owner.listView.setNextFocusDownId(R.id.mui__loadable_list_id);
	}

	@Override
	public void showNoContent()
	{
		// Empty list: hide the footer and show the owner's error and retry view. Items but not at
		// the end: hide. At the end: show the no-content button with the status text.
		if (this.owner.getItemCount() == 0)
		{
			hide();
			this.owner.showError();
		} else if (!(this.owner.atEnd))
		{
			hide();
		} else
		{
			super.showNoContent();
			this.actionButton.setText(R.string.status_text);
			this.owner.listView.setNextFocusDownId(R.id.mui__status_view_id);
		}
	}
}
