/*
 * The manage menu list shows the ManageItem rows and turns a click into a message dispatched
 * upward, which ManagePage maps to a page. It also draws the count badges for its adapter and
 * exposes the AppModule that the adapter queries.
 */
package com.dorvevo.markettv.ui.manage;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import com.dorvevo.marketapp.AppModule;
import com.dorvevo.markettv.MarketApplication;
import com.dorvevo.markettv.R;
import com.dorvevo.markettv.ui.DrawSignMarkView;
import com.dorvevo.markettv.ui.SecondLevelNavigation;
import com.dorvevo.marketmob.task.request.Request;

public class ManageListView extends SecondLevelNavigation {
	final AppModule appModule;

	public ManageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		appModule = ((MarketApplication) app).getAppModule();
	}

	void updateSignMark(DrawSignMarkView view, int num) {
		// A count above zero shows the num_bg badge with the number, placed by the sign_mark_left
		// and sign_mark_bottom dimensions, and zero or less hides the badge. invalidate redraws it
		// in both cases.
		if (num > 0) {
			view.setShowMark(true);
			view.setSignIcon(getResources().getDrawable(R.drawable.num_bg));
			view.setSignText(String.valueOf(num));
			view.setBounds((int) getContext().getResources()
					.getDimension(R.dimen.sign_mark_left), 0, 0, (int) getContext()
					.getResources().getDimension(R.dimen.sign_mark_bottom));
		} else
			view.setShowMark(false);
		view.invalidate();
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new ManageListAdapter(this);
	}

	@Override
	protected void prepareRequest(Request request) {
	}

	@Override
	protected boolean canHandleItem(Object item) {
		// Every item is accepted.
		return true;
	}

	@Override
	protected void onItemClicked(View view, Object item) {
		switch ((ManageItem) item) {
		case DOWNLOADING:
			Message msg = Message.obtain();
			msg.what = 3103;
			dispatchMessage(msg);
			break;
		case UPDATEABLEAPP:
			msg = Message.obtain();
			msg.what = 3105;
			dispatchMessage(msg);
			break;
		case MARKETABOUT:
			msg = Message.obtain();
			msg.what = 3106;
			dispatchMessage(msg);
			break;
		}
	}
}
