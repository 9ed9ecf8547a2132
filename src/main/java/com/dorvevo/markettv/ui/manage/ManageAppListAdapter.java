/*
 * Supplies the rows of the download list, each an AppDownloadInfo read from the owning
 * ManageAppListView's app cache. getView reuses convertView or inflates a new row, whose child
 * views are found once and kept in an AppItemHolder stored as the row's tag. fillHolder then sets
 * the title, state texts, colours and icon from the download state. When the last row or the tenth
 * row from the end is requested, the adapter asks the view to load more.
 */
package com.dorvevo.markettv.ui.manage;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevo.marketapp.model.AppDownloadInfo;
import com.dorvevo.markettv.MarketApplication;
import com.dorvevo.markettv.R;
import com.dorvevo.markettv.ui.HiapkListDownLoadProgressBarPage;
import com.dorvevo.markettv.ui.app.AppItemAdapter;

class ManageAppListAdapter extends AppItemAdapter {
	final ManageAppListView listView;

	ManageAppListAdapter(ManageAppListView view) {
		super(view);
		listView = view;
	}

	/**
	 * position is not used here, and the holder must be the tag set by inflateItemView, so
	 * convertView must be a row that this adapter inflated.
	 */
	private void bindView(View view, int position, AppDownloadInfo info) {

		AppItemHolder holder = (AppItemHolder) view.getTag();
		fillHolder(holder, info);
	}
	
	private void fillHolder(AppItemHolder appItemHolder, AppDownloadInfo info) {
		int state = info.getState();
		appItemHolder.nameView.setText(info.getTitle());
		// Reset first so a recycled row does not keep the install colour of states 2 and 10.
		appItemHolder.stateView.setTextColor(listView.getResources().getColor(
				R.color.common_font_color_2));
		// The tag is replaced on every bind, so a recycled row's progress bar never keeps the
		// previous download's info.
		appItemHolder.progressView.setTag(info);
		// A state other than 4, 5, 6, 2 or 10 changes no visibility or text, so a recycled row
		// keeps what its last bind set, apart from the state colour reset above.
		if (state == 4) {
			// downloaded
			appItemHolder.stateView.setVisibility(View.VISIBLE);
			appItemHolder.descView.setVisibility(View.VISIBLE);
			appItemHolder.stateView.setText(listView.getResources().getString(
					R.string.software_downloaded));
			appItemHolder.descView.setText(listView.getResources().getString(
					R.string.software_install));
			appItemHolder.descView.setTextColor(listView.getResources().getColor(
					R.color.manage_state_green));
		} else if (state == 5) {
			// State 5 hides both text lines, and nothing else in the row is changed here.
			appItemHolder.stateView.setVisibility(View.GONE);
			appItemHolder.descView.setVisibility(View.GONE);
		} else if (state == 6) {
			// download stopped
			appItemHolder.stateView.setVisibility(View.VISIBLE);
			appItemHolder.descView.setVisibility(View.VISIBLE);
			appItemHolder.stateView.setText(listView.getResources().getString(
					R.string.software_stoped));
			appItemHolder.descView.setText(listView.getResources().getString(
					R.string.software_click_detail));
			appItemHolder.descView.setTextColor(listView.getResources().getColor(
					R.color.manage_state_green));
		} else if (state == 2) {
			// installing
			appItemHolder.stateView.setVisibility(View.VISIBLE);
			appItemHolder.descView.setVisibility(View.GONE);
			appItemHolder.stateView.setText(listView.getResources().getString(
					R.string.software_installing));
			appItemHolder.stateView.setTextColor(listView.getResources().getColor(
					R.color.manage_insatll_text));
		} else if (state == 10) {
			// patching
			appItemHolder.stateView.setVisibility(View.VISIBLE);
			appItemHolder.descView.setVisibility(View.GONE);
			appItemHolder.stateView.setText(listView.getResources().getString(
					R.string.patching));
			appItemHolder.stateView.setTextColor(listView.getResources().getColor(
					R.color.manage_insatll_text));
		}
		// The market's own package uses the "apk_icon" key with icon_reso_apk, and any other
		// package uses "app_icon" with icon_app_list. A null drawable falls back to the
		// application's appEmptyIcon.
		Drawable drawable = (info.getPackageName().equals(((MarketApplication) listView.app)
				.getPackageName()) ? listView.imageCache.getDrawable(info,
				"apk_icon", R.string.icon_reso_apk) : listView.imageCache.getDrawable(info,
				"app_icon", R.string.icon_app_list));
		if (drawable == null)
			appItemHolder.iconView.setImageDrawable(((MarketApplication) listView.app).appEmptyIcon);
		else
			appItemHolder.iconView.setImageDrawable(drawable);
	}

	protected View inflateItemView(ViewGroup parent) {
		// The row is inflated with a null parent, so the root layout params of common_app_item are
		// not applied, and the parent argument is unused.
		View itemView = LayoutInflater.from(listView.getContext()).inflate(R.layout.common_app_item, null);
		AppItemHolder holder = new AppItemHolder(listView);
		holder.iconView = (ImageView) itemView
				.findViewById(R.id.iconLabel);
		holder.nameView = (TextView) itemView
				.findViewById(R.id.appNameLabel);
		holder.stateView = (TextView) itemView
				.findViewById(R.id.appDescriptionOne);
		holder.descView = (TextView) itemView
				.findViewById(R.id.appDescriptionTwo);
		holder.progressView = (HiapkListDownLoadProgressBarPage) itemView
				.findViewById(R.id.text_download_progressbar);
		itemView.setTag(holder);
		return itemView;
	}

	@Override
	public int getCount() {
		return listView.getApps().size();
	}

	@Override
	public Object getItem(int position) {
		return listView.getApps().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the cache list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With 30 items, position 29 calls loadMore(true) and position 20 calls loadMore(false).
		// With fewer than 10 items, the second check never matches.
		if (position == getCount() - 1)
			listView.loadMore(true);
		else if (position == getCount() - 10)
			listView.loadMore(false);
		View view = convertView != null ? convertView : inflateItemView(parent);
		AppDownloadInfo info = (AppDownloadInfo) getItem(position);
		// A null entry leaves the row unbound, so it keeps its last contents or shows the views as
		// freshly inflated.
		if (info != null)
			bindView(view, position, info);
		// This is set on every call, so recycled rows are also made non-focusable.
		view.setFocusable(false);
		return view;
	}
}
