/*
 * Hosts the manage screen, with the ManageListView menu beside a paged area that shows the
 * downloads, updates or about page. The constructor registers page ids 1 to 3 without views, and
 * createPage builds each page when it is first needed. A menu click dispatches message 3103, 3105
 * or 3106, and handleMessage turns these into showPage(1), (2) or (3). Each selection change
 * refreshes the menu.
 */
package com.dorvevo.markettv.ui.manage;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.markettv.MarketApplication;
import com.dorvevo.markettv.R;
import com.dorvevo.marketui.MessageLinearLayout;
import com.dorvevo.marketui.PagedSwipeView;

public class ManagePage extends PagedSwipeView {
	private ManageListView listView;
	private AppModule appModule;
	public ManagePage(Context context) {
		super(context, false);
		setOrientation(LinearLayout.HORIZONTAL);
		// The layout must contain manageListView, which the constructor and onSelectionChanged
		// look up.
		inflateLayout(R.layout.app_manange_page);
		appModule = ((MarketApplication)app).getAppModule();
		// page ids: 1 downloads, 2 updates, 3 about
		putPage(1, null);
		putPage(2, null);
		putPage(3, null);
		listView = (ManageListView) findViewById(R.id.manageListView);
		// Reloading and then selecting row 0 starts the menu on its downloads entry.
		listView.reload();
		listView.selectItem(0);
	}

	@Override
	protected int getViewPage(View child) {
		// Any call throws UnsupportedOperationException.
		throw new java.lang.UnsupportedOperationException("app manage page: getShowViewMark");
	}
	@Override
	protected View createPage(int pageId) {
		MessageLinearLayout pageView = null;
		// An unknown page id leaves pageView null, so null is returned.
		switch (pageId) {
		case 1:
			ManageAppListView downloadListView = new ManageAppListView(getContext());
			downloadListView.loadTask(((MarketApplication)app).getAppModule().getDataAccessor().getDataSource());
			pageView = downloadListView;
			break;
		case 2:
			AppManagePage page = new AppManagePage(getContext());
			page.loadTask(appModule.getDataAccessor().getUpdateCheckRequest(false));
			pageView = page;
			break;
		case 3:
			pageView = new AboutPage(this, getContext());
			break;
		}
		return pageView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3103:
			showPage(1);
			break;
		case 3105:
			showPage(2);
			break;
		case 3106:
			showPage(3);
			// falls through to the default handler
		default:
			super.handleMessage(msg);
			break;
		}
	}
	
	@Override
	public void onSelectionChanged(int position) {
		super.onSelectionChanged(position);
		ManageListView v = (ManageListView) findViewById(R.id.manageListView);
		// The lookup returns the menu view, whose refresh runs after the base class has handled
		// the change.
		v.refresh();
	}
	
	@Override
	public void onShown() {
		super.onShown();
		listView.setFocusPending(true);
		// -9999 is not a valid index for the three menu rows.
		listView.onSelectionChanged(-9999);
	}
}
