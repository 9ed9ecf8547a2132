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

/**
 * Binds cached download entries to common_app_item rows, one per item in the owner's app list.
 */
class ManageAppListAdapter extends AppItemAdapter {
	final ManageAppListView owner2;

	ManageAppListAdapter(ManageAppListView view) {
		super(view);
		owner2 = view;
	}

	private void bindView(View view, int type, AppDownloadInfo info) {

		AppItemHolder holder = (AppItemHolder) view.getTag();
		fillHolder(holder, info);
	}
	
	/**
	 * State 5 hides both text lines; states 4 and 6 show both; states 2 and 10 show only the state
	 * line; other states leave the recycled row's text as it was.
	 */
	private void fillHolder(AppItemHolder appItemHolder, AppDownloadInfo info) {
		int state = info.getState();
		appItemHolder.nameView.setText(info.getTitle());
		// Reset first so a recycled row does not keep the install colour of states 2 and 10.
		appItemHolder.stateView.setTextColor(owner2.getResources().getColor(
				R.color.common_font_color_2));
		appItemHolder.progressView.setTag(info);
		if (state == 4) {
			// downloaded
			appItemHolder.stateView.setVisibility(View.VISIBLE);
			appItemHolder.descView.setVisibility(View.VISIBLE);
			appItemHolder.stateView.setText(owner2.getResources().getString(
					R.string.software_downloaded));
			appItemHolder.descView.setText(owner2.getResources().getString(
					R.string.software_install));
			appItemHolder.descView.setTextColor(owner2.getResources().getColor(
					R.color.manage_state_green));
		} else if (state == 5) {
			appItemHolder.stateView.setVisibility(View.GONE);
			appItemHolder.descView.setVisibility(View.GONE);
		} else if (state == 6) {
			// download stopped
			appItemHolder.stateView.setVisibility(View.VISIBLE);
			appItemHolder.descView.setVisibility(View.VISIBLE);
			appItemHolder.stateView.setText(owner2.getResources().getString(
					R.string.software_stoped));
			appItemHolder.descView.setText(owner2.getResources().getString(
					R.string.software_click_detail));
			appItemHolder.descView.setTextColor(owner2.getResources().getColor(
					R.color.manage_state_green));
		} else if (state == 2) {
			// installing
			appItemHolder.stateView.setVisibility(View.VISIBLE);
			appItemHolder.descView.setVisibility(View.GONE);
			appItemHolder.stateView.setText(owner2.getResources().getString(
					R.string.software_installing));
			appItemHolder.stateView.setTextColor(owner2.getResources().getColor(
					R.color.manage_insatll_text));
		} else if (state == 10) {
			// patching
			appItemHolder.stateView.setVisibility(View.VISIBLE);
			appItemHolder.descView.setVisibility(View.GONE);
			appItemHolder.stateView.setText(owner2.getResources().getString(
					R.string.patching));
			appItemHolder.stateView.setTextColor(owner2.getResources().getColor(
					R.color.manage_insatll_text));
		}
		// The market's own package uses the apk_icon source; other apps use app_icon.
		Drawable drawable = (info.getPackageName().equals(((MarketApplication) owner2.app)
				.getPackageName()) ? owner2.imageCache.getDrawable(info,
				"apk_icon", R.string.icon_reso_apk) : owner2.imageCache.getDrawable(info,
				"app_icon", R.string.icon_app_list));
		// A null icon falls back to the shared empty icon so a recycled row never keeps another
		// app's image.
		if (drawable == null)
			appItemHolder.iconView.setImageDrawable(((MarketApplication) owner2.app).appEmptyIcon);
		else
			appItemHolder.iconView.setImageDrawable(drawable);
	}

	protected View inflateItemView(ViewGroup parent) {
		View itemView = LayoutInflater.from(owner2.getContext()).inflate(R.layout.common_app_item, null);
		AppItemHolder apItemHolder = new AppItemHolder(owner2);
		apItemHolder.iconView = (ImageView) itemView
				.findViewById(R.id.iconLabel);
		apItemHolder.nameView = (TextView) itemView
				.findViewById(R.id.appNameLabel);
		apItemHolder.stateView = (TextView) itemView
				.findViewById(R.id.appDescriptionOne);
		apItemHolder.descView = (TextView) itemView
				.findViewById(R.id.appDescriptionTwo);
		apItemHolder.progressView = (HiapkListDownLoadProgressBarPage) itemView
				.findViewById(R.id.text_download_progressbar);
		itemView.setTag(apItemHolder);
		return itemView;
	}

	@Override
	public int getCount() {
		return owner2.getApps().size();
	}

	@Override
	public Object getItem(int position) {
		return owner2.getApps().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The last row asks for more with true, the tenth from last with false; with fewer than
		// ten rows the second check can only hit when the index matches exactly.
		if (position == getCount() - 1)
			owner2.loadMore(true);
		else if (position == getCount() - 10)
			owner2.loadMore(false);
		View view1 = convertView != null ? convertView : inflateItemView(parent);
		AppDownloadInfo info = (AppDownloadInfo) getItem(position);
		if (info != null)
			bindView(view1, position, info);
		// Rows stay unfocusable so key focus goes to the grid, not the row.
		view1.setFocusable(false);
		return view1;
	}
}
