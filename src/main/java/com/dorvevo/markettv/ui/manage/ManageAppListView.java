/*
 * Shows the app cache's download entries in the grid page and reacts to a click according to the
 * entry's state. States 5, 6 and 4 open a dialog titled with the app's name, offering the detail
 * page, cancel or delete, and also retry for 6 and install for 4. Any other state cancels the
 * download at once, with no dialog. getApps is the single source of rows for both this view and
 * its adapter. createFooter returns null and loadMore is empty.
 */
package com.dorvevo.markettv.ui.manage;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvevo.marketapp.model.AppDownloadInfo;
import com.dorvevo.markettv.MarketApplication;
import com.dorvevo.markettv.R;
import com.dorvevo.markettv.ui.AlertDialogBuilder;
import com.dorvevo.markettv.ui.app.AppGridPage;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.marketui.LoadStatusFooter;

import java.util.List;

public class ManageAppListView extends AppGridPage {
	public ManageAppListView(Context context) {
		super(context);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new ManageAppListAdapter(this);
	}

	@Override
	protected void prepareRequest(Request request) {
		// Each prepared request adds this page as a sync manager listener for that request.
		appModule.getSyncManager().addListener(this, request);
	}

	/**
	 * Returns the cache's list itself, raw typed, and it is read on every call, so the adapter's
	 * count and items follow the cache.
	 */
	protected List getApps() {
		return appModule.getAppCache().getItems();
	}

	@Override
	public int getItemCount() {
		// The rows are the app cache's downloads, not a list of the data store.
		return getApps().size();
	}

	@Override
	protected void onItemClicked(View view, final Object item) {
		// item must be an AppDownloadInfo, or the cast throws.
		int state = ((AppDownloadInfo) item).getState();
		if (state == 5) {
			// downloading
			AlertDialogBuilder adb = new AlertDialogBuilder(getContext(),
					R.style.Theme_CustomDialog);
			// The body view takes its default style from the dialogBodyText attribute.
			TextView textView = new TextView(getContext(), null,
					R.attr.dialogBodyText);
			textView.setText(getResources().getString(R.string.downloading));
			// The positive button opens the app detail and the negative button cancels the
			// download, and each dismisses the dialog after acting. setCancelable(true) lets the
			// back key close it without doing either.
			adb.addContentView(textView).setTitle(((AppDownloadInfo) item).getTitle())
					.setPositiveButton(
							getResources().getString(R.string.software_detail),
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// item is final so that this listener, which runs after the
									// click handler returns, still refers to the entry that was
									// clicked.
									AppDownloadInfo info = ((AppDownloadInfo) item);
									((MarketApplication) app).openAppDetail(info.getAppId(), info.getDownloadSource());
									dialog.dismiss();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.cancel_install),
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									appModule
											.cancelDownload((AppDownloadInfo) item);
									dialog.dismiss();
								}
							}).setCancelable(true).getDialog().show();
		} else if (state == 6) {
			// download failed
			AlertDialogBuilder adb = new AlertDialogBuilder(getContext(),
					R.style.Theme_CustomDialog);
			TextView textView = new TextView(getContext(), null,
					R.attr.dialogBodyText);
			textView.setText(getResources().getString(R.string.download_fail));
			adb.addContentView(textView)
					.setTitle(((AppDownloadInfo) item).getTitle())
					.setPositiveButton(
							getResources().getString(R.string.download_retry),
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									((MarketApplication) app)
											.handleDownloadError((AppDownloadInfo) item);
									dialog.dismiss();
								}
							})
					.setNeutralButton(
							getResources().getString(R.string.software_detail),
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									AppDownloadInfo info = ((AppDownloadInfo) item);
									((MarketApplication) app).openAppDetail(info.getAppId(), info.getDownloadSource());
									dialog.dismiss();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.cancel_install),
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									appModule
											.cancelDownload((AppDownloadInfo) item);
									dialog.dismiss();
								}
							}).setCancelable(true).getDialog().show();
		} else if (state == 4) {
			// downloaded
			new AlertDialogBuilder(getContext(), R.style.Theme_CustomDialog)
					.setTitle(((AppDownloadInfo) item).getTitle())
					.setPositiveButton(
							getResources().getString(R.string.install),
							new android.content.DialogInterface.OnClickListener() {
								// Install passes the package name, title and downloaded file path
								// to the application.
								public void onClick(DialogInterface dialog,
										int which) {
									((MarketApplication) app).installApk(
											((AppDownloadInfo) item)
													.getPackageName(),
											((AppDownloadInfo) item).getTitle(),
											((AppDownloadInfo) item)
													.getFilePath());
									dialog.dismiss();
								}
							})
					.setNeutralButton(
							getResources().getString(R.string.software_detail),
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									AppDownloadInfo info = ((AppDownloadInfo) item);
									((MarketApplication) app).openAppDetail(info.getAppId(), info.getDownloadSource());
									dialog.dismiss();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.delete),
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Delete makes the same cancelDownload call as the cancel
									// buttons of states 5 and 6.
									appModule
											.cancelDownload((AppDownloadInfo) item);
									dialog.dismiss();
								}
							}).setCancelable(true).getDialog().show();
		} else {
			// In the adapter's labels, states 2 and 10 are installing and patching, so a click on
			// such a row cancels it straight away without asking.
			appModule.cancelDownload((AppDownloadInfo) item);
		}
	}

	@Override
	protected LoadStatusFooter createFooter(Context context) {
		// With no footer, no load status is shown below the grid.
		return null;
	}

	/**
	 * Empty, so the adapter's loadMore calls near the end of the list have no effect.
	 */
	@Override
	public void loadMore(boolean isSync) {

	}
}
