package com.dorvevo.markettv.ui.detail;

import android.widget.TextView;

import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.marketapp.model.AppSummary;
import com.dorvevo.markettv.AppDetailFrame;
import com.dorvevo.markettv.R;
import com.dorvevo.marketui.MessageLinearLayout;

/**
 * The detail tab of AppDetailFrame: the category and description of the loaded summary, beside the
 * summary column the frame fills itself.
 */
public class AppDetailView extends MessageLinearLayout {

	/**
	 * Line one shows the category and line two the description. The summary is read at once, so it
	 * must be loaded before construction.
	 */
	public AppDetailView(AppDetailFrame frame, AppItem app, boolean hasScreenshots, boolean detailSecondLayer, boolean hasDescription) {
		super(frame);
		inflateLayout(R.layout.app_detail_view);
		AppSummary summary = app.getSummary();
		((TextView) findViewById(R.id.appDescriptionOne)).setText(summary.getCategory());
		((TextView) findViewById(R.id.appDescriptionTwo)).setText(summary.getDescription());
	}
}
