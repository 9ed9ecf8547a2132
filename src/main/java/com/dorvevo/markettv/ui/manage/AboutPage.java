/*
 * Builds the about page of the manage screen from its layout and shows the market configuration's
 * version, prefixed with "v", in the version label.
 */
package com.dorvevo.markettv.ui.manage;

import android.content.Context;
import android.widget.TextView;

import com.dorvevo.markettv.MarketApplication;
import com.dorvevo.markettv.R;
import com.dorvevo.marketui.MessageLinearLayout;

public class AboutPage extends MessageLinearLayout {
	final ManagePage parentPage;
	private TextView versionLabel;

	public AboutPage(ManagePage parentPage, Context context) {
		super(context);
		this.parentPage = parentPage;
		inflateLayout(R.layout.app_about_page);
		versionLabel = (TextView) findViewById(R.id.verText);
		// app is the inherited application field, and the cast throws ClassCastException if it is
		// not a MarketApplication.
		versionLabel.setText("v" + ((MarketApplication) app).getMarketConfig()
				.getVersion());
	}
}
