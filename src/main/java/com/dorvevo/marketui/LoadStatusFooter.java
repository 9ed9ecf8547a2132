/*
 * Footer frame that stacks the host's loading view and an action button and shows one at a time.
 * showProgress shows the loading view, showReloadButton and showNoContent show the button with
 * different text, and hide collapses the whole frame. A click on the button asks the host to
 * retry, but only when canRetry allows it. The frame starts GONE until BaseListWidget.updateFooter
 * picks a mode.
 */
package com.dorvevo.marketui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadStatusFooter extends FrameLayout implements View.OnClickListener {

	protected View contentView;

	protected Button actionButton;

	final BaseListWidget host;

	public LoadStatusFooter(BaseListWidget owner, Context context) {
		super(context);
		this.host = owner;
		initViews(context);
	}

	private void initViews(Context context) {
		setFocusable(false);

		this.contentView = this.host.createFooterLoadingView();
		// onClick recognises its button by the button's id; both children start INVISIBLE until a
		// show method sets them.
		this.contentView.setId(8738);

		this.contentView.setFocusable(false);
		this.contentView.setVisibility(View.INVISIBLE);

		this.actionButton = createActionButton();

		this.actionButton.setId(13107);
		this.actionButton.setFocusable(false);
		this.actionButton.setOnClickListener(this);
		this.actionButton.setVisibility(View.INVISIBLE);

		addChildViews(context, this.contentView, this.actionButton);

		// Not hide(): a subclass's hide would run before its own constructor has set its fields.
		setVisibility(View.GONE);
	}

	public void showReloadButton() {
		setVisibility(View.VISIBLE);
		this.actionButton.setVisibility(View.VISIBLE);
		this.actionButton.setText(StringRes.reloadTextRes);
		this.contentView.setVisibility(View.GONE);
	}

	/**
	 * Adds the content view first and the button second, so the button draws on top. The TextView
	 * passed in is the action button, sized to full width and the note button height.
	 */
	protected void addChildViews(Context context, View view, TextView textView) {
		addView(view);
		textView.setTextColor(getResources().getColor(ColorRes.textColorRes));
		// The unit matches the pixel size read here.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(DimenRes.noteTextSizeRes));
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundDrawable(this.host.facModule.loadDrawable("mui__btn_reload_note", DrawableRes.buttonBackgroundRes));
		textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(DimenRes.noteButtonHeightRes)));

		addView(textView);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void showNoContent() {
		setVisibility(View.VISIBLE);
		this.actionButton.setVisibility(View.VISIBLE);
		this.actionButton.setText(StringRes.noContentTextRes);
		this.contentView.setVisibility(View.GONE);
	}

	protected Button createActionButton() {
		return new Button(getContext());
	}

	public void showProgress() {
		setVisibility(View.VISIBLE);
		this.actionButton.setVisibility(View.GONE);
		this.contentView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides only the button and leaves the frame and the loading view as they were; BaseListWidget
	 * does this when a first load shows the full-size loading view.
	 */
	public void hideActionButton() {
		this.actionButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		// A retry needs both the button's id and a task status of 2 or 3; retryTask then sets
		// status 3 and calls loadData.
		if ((view.getId() == 13107) && (this.host.canRetry()))
			this.host.retryTask();
	}
}
