/*
 * Shows a warning screen for an app whose signature differs, using the app_name and package_name
 * intent extras. initContent fills the message and shows the uninstall button only for a
 * third-party package. onClick either closes the screen or has MarketApplication uninstall the
 * package first.
 */
package com.dorvevo.markettv;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;

/**
 * 签名不一致确认页
 */
public class DiffSignatureFrame extends MMarketActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signature_frame);
		initContent();
	}

	/**
	 * Returning false from both menu callbacks keeps the options menu from showing.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public void onClick(View view) {
		if (R.id.cancelButton == view.getId()) {
			finish();
		} else if (R.id.funButton == view.getId()) {
			final String packageName = getIntent().getStringExtra("package_name");
			((MarketApplication) app).uninstallPackage(packageName);
			finish();
		}
	}

	private void initContent() {
		final String appName = getIntent().getStringExtra("app_name");
		final String packageName = getIntent().getStringExtra("package_name");
		findViewById(R.id.cancelButton).setOnClickListener(this);
		findViewById(R.id.funButton).setOnClickListener(this);
		// Stays false when the package is null or the lookup throws, so the message then leaves
		// out the system-app label.
		boolean isSystemApp = false;
		if (packageName != null) {
			try {
				final PackageInfo info = getPackageManager().getPackageInfo(packageName, 0);
				// Only a third-party package makes the uninstall button visible; otherwise its
				// visibility is whatever the layout gives it.
				if (((AppFilter) ((MarketApplication) app).getPackageHelper()).isThirdParty(info)) {
					findViewById(R.id.funButton).setVisibility(View.VISIBLE);
					findViewById(R.id.funButton).setOnClickListener(this);
				} else {
					isSystemApp = true;
				}
			} catch (Exception e) {
			}
		}
		final TextView tv = (TextView) findViewById(R.id.contentLabel);
		if (isSystemApp) {
			// The eight leading spaces indent the message; the last format argument is the
			// system-app label or an empty string.
			tv.setText("        " + getString(R.string.apk_diff_signature, appName, getString(R.string.system_app)));
		} else {
			tv.setText("        " + getString(R.string.apk_diff_signature, appName, ""));
		}
	}
}
