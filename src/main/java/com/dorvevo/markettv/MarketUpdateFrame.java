/*
 * Shows the app's own update offer in a dialog-sized activity. onCreate loads the update item from
 * the memory cache into the labels, wires the accept and cancel buttons, then sizes the layout.
 * Accept starts the download and closes; cancel only closes.
 */
package com.dorvevo.markettv;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.dorvevo.marketapp.AppModule;
import com.dorvevo.marketapp.model.AppItemEntry;
import com.dorvevo.marketmob.bean.DownloadSource;
import com.dorvevo.marketmob.bean.DownloadSourceFactory;

public class MarketUpdateFrame extends MMarketActivity implements
		View.OnClickListener {

	private AppModule appModule;
	private AppItemEntry updateInfo;

	/**
	 * Width and height are 53% and 48% of the screen. On 1920 by 1080 that gives 1017 by 518
	 * pixels, since the int cast drops the fraction.
	 */
	private void adjustDialogSize() {
		DisplayMetrics dm = ((MarketApplication) app).getResources()
				.getDisplayMetrics();
		int oWidth = (int) (dm.widthPixels * 0.53D);
		int oHeight = (int) (dm.heightPixels * 0.48D);
		setDialogSize(oWidth, oHeight);
	}

	private void loadUpdateInfo() {
		updateInfo = ((MarketApplication) app).getAppModule()
				.getMemoryCache().getMarketUpdateItem();
		// With no cached update item there is nothing to show, so the user gets a failure toast
		// and the activity finishes; onCreate still runs its remaining steps.
		if (updateInfo != null) {
			((TextView) findViewById(R.id.versionLabel))
					.setText(new StringBuilder(String.valueOf(getString(R.string.update_find_version))).append(this.updateInfo.getVersionName()).toString());
			((TextView) findViewById(R.id.describeLabel)).setText(this.updateInfo.getDescription());
		} else {
			Toast.makeText(app, R.string.ota_update_failed_toast_text, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void acceptUpdate() {
		DownloadSource source = DownloadSourceFactory.create(22);
		appModule.startDownload(updateInfo, source);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false from both menu callbacks means no options menu is shown.
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return false;
	}

	/**
	 * Edits the root layout's existing params in place. Called from onCreate before the first
	 * layout, the new size is used when the view is first measured.
	 */
	public void setDialogSize(int oWidth, int oHeight)
	{
		ViewGroup layout = (ViewGroup) findViewById(R.id.updateAlertLayout);
		ViewGroup.LayoutParams p = layout.getLayoutParams();
		p.width = oWidth;
		p.height = oHeight;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.acceptButton:
			acceptUpdate();
			finish();
			break;
		case R.id.cancelButton:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before loadUpdateInfo, which looks up its labels.
		this.setContentView(R.layout.market_update_page);
		this.appModule = ((MarketApplication)this.app).getAppModule();
		this.loadUpdateInfo();
		this.findViewById(R.id.acceptButton).setOnClickListener(this);
		this.findViewById(R.id.cancelButton).setOnClickListener(this);
		this.adjustDialogSize();
	}
}
