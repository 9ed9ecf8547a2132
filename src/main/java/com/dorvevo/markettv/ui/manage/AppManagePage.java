/*
 * Shows the app-management grid, with AppManageAdapter for its rows and task type 62 for its
 * requests. Before each request runs, the application is asked to check for software updates. When
 * a task finishes, the grid's own handling runs first, and update-check results are then also
 * passed to the application. A tap branches on the item's state: state 8 goes straight to the
 * application's update-install confirmation, while states 4, 5 and 6 open a dialog whose buttons
 * install the downloaded APK, retry, open the detail page or cancel the download; other states do
 * nothing on click.
 */
package com.dorvevo.markettv.ui.manage;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvevo.marketapp.task.request.UpdateCheckRequest;
import com.dorvevo.marketapp.model.AppDownloadInfo;
import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.markettv.MarketApplication;
import com.dorvevo.markettv.R;
import com.dorvevo.markettv.ui.AlertDialogBuilder;
import com.dorvevo.markettv.ui.app.AppGridPage;
import com.dorvevo.marketmob.bean.DownloadSource;
import com.dorvevo.marketmob.bean.DownloadSourceFactory;
import com.dorvevo.marketmob.task.TaskExecutor;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.marketmob.service.ServiceException;

public class AppManagePage extends AppGridPage {
	public AppManagePage(Context context){
		super(context);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new AppManageAdapter(this);
	}

	@Override
	protected int getTaskType() {
		// Dialogs that open the detail page pass this same value to DownloadSourceFactory.create,
		// so changing it also changes that source.
		return 62;
	}

	@Override
	protected void prepareRequest(Request request){
		((MarketApplication)app).checkSoftwareUpdate(true,false);
		// The application's update check is triggered first, and only then is the request handed
		// to TaskExecutor together with this page.
		TaskExecutor.execute(this, request);
	}

	@Override
	public void onTaskFinished(Request request, ServiceException se, Object response) {
		// The superclass handles the result first; update check requests are then also passed on to
		// the application.
		super.onTaskFinished(request,se,response);
		// Only UpdateCheckRequest results reach the application; every other request stops after
		// the superclass handling.
		if(request instanceof UpdateCheckRequest)
			((MarketApplication)app).onTaskFinished(request,se,response);
	}

	@Override
	protected void onItemClicked(View convertView, final Object item) {
		// The item is cast to AppItem without a check, so every item in this grid must be an
		// AppItem.
		int state = ((AppItem)item).getState();
		if(state == 4){
			// The download record is looked up once, when the dialog opens, and the cancel
			// listener uses that captured record rather than looking it up again when clicked.
			final AppDownloadInfo downloadInfo = appModule.getAppCache().findDownloadInfo(((AppItem)item).getState(),((AppItem)item).getMd5());
			new AlertDialogBuilder(getContext(),R.style.Theme_CustomDialog).setTitle(((AppItem)item).getTitle()).setPositiveButton(getResources().getString(R.string.install_update), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// If no downloaded file path is found, nothing is installed, but the dialog is
					// still dismissed.
					String apkpath = appModule.getStoragePaths().getDownloadedFilePath(((AppItem)item).getPackageName(),((AppItem)item).getVersionCode());
					if(apkpath != null){
						((MarketApplication)app).installApk(((AppItem)item).getPackageName(),((AppItem)item).getTitle(),apkpath);//安装apk
					}
					dialog.dismiss();
				}
			}).setNeutralButton(getResources().getString(R.string.software_detail), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The detail page gets a download source built from this page's task type.
					DownloadSource source = DownloadSourceFactory.create(getTaskType());
					((MarketApplication)app).openAppDetail(((AppItem)item).getId(), source);
					dialog.dismiss();
				}
			}).setNegativeButton(getResources().getString(R.string.cancel_update), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					appModule.cancelDownload(downloadInfo);
					dialog.dismiss();
				}
			}).setCancelable(true).getDialog().show();
		}else if(state == 8){
			// Unlike the dialog branches, this path shows no dialog here and builds its source
			// from 10 rather than getTaskType().
			DownloadSource source = DownloadSourceFactory.create(10);
			((MarketApplication)app).confirmUpdateInstall(((AppItem)item), source);
		}else if(state == 5){
			final AppDownloadInfo downloadInfo = appModule.getAppCache().findDownloadInfo(((AppItem)item).getState(),((AppItem)item).getMd5());
			AlertDialogBuilder builder = new AlertDialogBuilder(getContext(),R.style.Theme_CustomDialog);
	        // The dialog body is a plain TextView styled through the dialogBodyText attribute and
	        // is added before the title and buttons are set.
	        TextView bodyView = new TextView(getContext(),null ,R.attr.dialogBodyText);
	        bodyView.setText(getResources().getString(R.string.downloading));
	        builder.addContentView(bodyView).
	        	setTitle(((AppItem)item).getTitle()).
	        	setPositiveButton(getResources().getString(R.string.software_detail), new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int which) {
	        			DownloadSource source = DownloadSourceFactory.create(getTaskType());
	        			((MarketApplication)app).openAppDetail(((AppItem)item).getId(), source);
	        			dialog.dismiss();
	        		}
	        	}).setNegativeButton(getResources().getString(R.string.cancel_update), new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int which) {
	        			// When no record was found, the cancel call is skipped, but the dialog
	        			// still closes.
	        			if(downloadInfo != null)
	        			appModule.cancelDownload(downloadInfo);
	        			dialog.dismiss();
	        		}
	        	}).setCancelable(true).getDialog().show();
			
		}else if(state == 6){
			final AppDownloadInfo downloadInfo = appModule.getAppCache().findDownloadInfo(((AppItem)item).getState(),((AppItem)item).getMd5());
			AlertDialogBuilder builder = new AlertDialogBuilder(getContext(),R.style.Theme_CustomDialog);
	        TextView bodyView = new TextView(getContext(),null ,R.attr.dialogBodyText);
	        bodyView.setText(getResources().getString(R.string.download_fail));
	        builder.addContentView(bodyView).
	        	setTitle(((AppItem)item).getTitle()).
	        	setPositiveButton(getResources().getString(R.string.download_retry), new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int which) {
	        			// Retry is handed to the application's download-error handling and is
	        			// skipped when no record was found.
	        			if(downloadInfo != null)
	        			((MarketApplication)app).handleDownloadError(downloadInfo);
	        			dialog.dismiss();
	        		}
	        	}).
	        	setNeutralButton(getResources().getString(R.string.software_detail), new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int which) {
	        			DownloadSource source = DownloadSourceFactory.create(getTaskType());
	        			((MarketApplication)app).openAppDetail(((AppItem)item).getId(), source);
	        			dialog.dismiss();
	        		}
	        	}).
	        	setNegativeButton(getResources().getString(R.string.cancel_update), new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int which) {
	        			appModule.cancelDownload(downloadInfo);
	        			dialog.dismiss();
	        		}
	        	}).setCancelable(true).getDialog().show();
		}
	}
}
