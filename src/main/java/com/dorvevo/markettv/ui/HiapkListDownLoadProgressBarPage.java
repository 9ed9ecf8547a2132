/*
 * Composite view that wraps a HiapkListDownLoadProgressBar with percentage and description text
 * views from the list_down_text_progressbar layout. It registers itself as the bar's callback and
 * applies each change to its children. setTag passes the task to the bar, which then refreshes
 * through these callbacks.
 */
package com.dorvevo.markettv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvevo.markettv.R;

public class HiapkListDownLoadProgressBarPage extends FrameLayout implements ProgressBarCallback {

	private HiapkListDownLoadProgressBar progressBar;
	private TextView percentageView;
	private TextView descriptionView;

	public HiapkListDownLoadProgressBarPage(Context context) {
		super(context);
		initView(context);
	}

	public HiapkListDownLoadProgressBarPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context ctx) {
		View root = LayoutInflater.from(ctx).inflate(R.layout.list_down_text_progressbar, null);
		progressBar = (HiapkListDownLoadProgressBar) root.findViewById(R.id.text_list_progressbar);
		percentageView = (TextView) root.findViewById(R.id.text_list_progressbar_percentage);
		descriptionView = (TextView) root.findViewById(R.id.text_list_progressbar_description);
		// The callback must be set before any tag reaches the bar, because the bar's refresh calls
		// it without a null check.
		progressBar.setCallback(this);
		addView(root);
	}

	@Override
	public void onBarVisibilityChanged(int visibility) {
		// A change to bar visibility hides or shows this whole frame, text views included.
		setVisibility(visibility);
	}

	@Override
	public void onDescriptionChanged(String text) {
		descriptionView.setText(text);
	}

	@Override
	public void onPercentageVisibilityChanged(int visibility) {
		percentageView.setVisibility(visibility);
	}

	@Override
	public void onPercentageTextChanged(String text) {
		percentageView.setText(text);
	}

	@Override
	public void setTag(Object obj) {
		super.setTag(obj);
		progressBar.setTag(obj);
	}

}
