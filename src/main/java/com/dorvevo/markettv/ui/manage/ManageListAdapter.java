/*
 * Feeds the manage menu one row per ManageItem, in declaration order. Each row holds a title and a
 * right-aligned sign mark. bindView sets the title and, for the updates and downloads entries, a
 * count badge through ManageListView.updateSignMark. These counts are read again from the data
 * store and the app cache on every bind.
 */
package com.dorvevo.markettv.ui.manage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvevo.marketapp.task.request.UpdateCheckRequest;
import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.markettv.R;
import com.dorvevo.markettv.ui.DrawSignMarkView;
import com.dorvevo.markettv.ui.SecondLevelAdapter;

import java.util.List;

@SuppressWarnings("rawtypes")
class ManageListAdapter extends SecondLevelAdapter {
	final ManageListView owner;

	ManageListAdapter(ManageListView listView) {
		super(listView);
		owner = listView;
	}

	@Override
	protected View createView(ViewGroup parent) {
		// The row is inflated against the parent without being attached, so the list adds it
		// itself.
		View itemView = LayoutInflater.from(owner.getContext()).inflate(
				R.layout.manage_list_view, parent, false);
		ManageListHolder manageListHolder = new ManageListHolder(owner);
		manageListHolder.titleLabel = (TextView) itemView
				.findViewById(R.id.titleLabel);
		manageListHolder.signMark = (DrawSignMarkView) itemView
				.findViewById(R.id.manageLayout);
		manageListHolder.signMark.setRightAligned(true);
		itemView.setTag(manageListHolder);
		return itemView;
	}

	@Override
	protected void bindView(View view, Object item) {
		ManageListHolder holder = (ManageListHolder) view.getTag();
		ManageItem manageItem = (ManageItem) item;
		// no current item has ordinal 4, so only the default branch is taken
		switch (manageItem.ordinal()) {
		case 4:
			UpdateCheckRequest database = owner.appModule.getDataAccessor()
					.getUpdateCheckRequest(false);
			int updateTotal = owner.appModule.getDataStore().getCount(
					database);
			if (updateTotal > 0) {
				StringBuilder sb = new StringBuilder();
				sb.append(owner.getResources().getString(manageItem.stringId))
						.append(" ")
						.append(owner.getResources().getString(
								R.string.updateable_number, updateTotal));
				holder.titleLabel.setText(sb.toString());
			} else {
				holder.titleLabel.setText(manageItem.stringId);
			}
			break;
		default:
			holder.titleLabel.setText(manageItem.stringId);
		}
		// The check compares string resource ids rather than enum constants, so it matches
		// UPDATEABLEAPP through its updateable title.
		if (R.string.updateable == manageItem.stringId) {
			List<AppItem> list = owner.appModule.getDataStore().getUpdates(
					owner.appModule.getDataAccessor().getUpdateCheckRequest(false));
			// Only entries of res type 8 count toward the badge, taken from the updates for the
			// same getUpdateCheckRequest(false) that ManagePage loads into the updates page.
			int count = 0;
			for (AppItem appItem : list) {
				if (appItem.getResType() == 8)
					++count;
			}
			owner.updateSignMark(holder.signMark, count);
		} else if (R.string.download == manageItem.stringId) {
			// The downloads badge is the size of the app cache list, the same list the download
			// page shows.
			owner.updateSignMark(holder.signMark, getAppList().size());
		}
	}

	protected List getAppList() {
		return owner.appModule.getAppCache().getItems();
	}

	@Override
	public int getCount() {
		return ManageItem.values().length;
	}

	@Override
	public Object getItem(int position) {
		// position must be 0 to 2, and any higher value throws ArrayIndexOutOfBoundsException.
		return ManageItem.values()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
