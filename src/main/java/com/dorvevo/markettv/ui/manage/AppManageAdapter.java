/*
 * Renders rows of the app-management grid: createItemView inflates the common item layout once per
 * row and keeps its child views in an AppViewHolder stored as the row's tag, and bindItemView
 * reuses that holder to fill the row for an AppItem. updateItemState picks the text, colour and
 * visibility of the two description lines from the item's integer state. It then chooses an icon
 * from the page's image cache, using a different cache key for the market's own package and the
 * application's empty icon when the cache has none. Resources, the cache and the application
 * object all come from the owning AppManagePage.
 */
package com.dorvevo.markettv.ui.manage;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevo.markettv.MarketApplication;
import com.dorvevo.markettv.R;
import com.dorvevo.markettv.ui.HiapkListDownLoadProgressBarPage;
import com.dorvevo.markettv.ui.app.AppItemAdapter;
import com.dorvevo.marketapp.model.AppItem;

public class AppManageAdapter extends AppItemAdapter {
	/**
	 * Owning page that supplies the context, resources, image cache and application object used to
	 * build and bind rows.
	 */
	final AppManagePage page;

	protected AppManageAdapter(AppManagePage page) {
		super(page);
		this.page = page;
	}

	@Override
	protected View createItemView(int position, ViewGroup group) {
		// With attachToRoot false, the row gets the group's layout parameters, but the list adds
		// it to the group rather than this call.
		View view = LayoutInflater.from(page.getContext()).inflate(R.layout.common_app_item, group, false);
		AppViewHolder holder = new AppViewHolder(page);
		holder.iconView = (ImageView)view.findViewById(R.id.iconLabel);
		holder.nameView = (TextView)view.findViewById(R.id.appNameLabel);
		holder.descriptionOneView = (TextView)view.findViewById(R.id.appDescriptionOne);
		holder.progressView = (HiapkListDownLoadProgressBarPage)view.findViewById(R.id.text_download_progressbar);
		holder.descriptionTwoView = (TextView)view.findViewById(R.id.appDescriptionTwo);
		// bindItemView casts this tag back to AppViewHolder, so every row it binds must have been
		// created here.
		view.setTag(holder);
		return view;
	}

	@Override
	protected void bindItemView(int position, View view, AppItem item) {
		updateItemState((AppViewHolder)view.getTag(), item);
	}

	/**
	 * State 5 hides both description lines. States 2 and 10 show only line one, in the install
	 * colour. States 4, 6 and 8 show both lines, with line two in manage_state_green.
	 */
	protected void updateItemState(AppViewHolder holder, AppItem item) {
		int state = item.getState();
		holder.nameView.setText(item.getTitle());
		// Line one's colour is reset on each bind so that recycled rows from states 2 or 10 do
		// not keep the install colour.
		holder.descriptionOneView.setTextColor(page.getResources().getColor(R.color.common_font_color_2));
		// Tags the progress bar with the item now being bound, replacing the item from the row's
		// earlier use.
		holder.progressView.setTag(item);
		if(state == 8) {
			holder.descriptionTwoView.setVisibility(View.VISIBLE);
			holder.descriptionOneView.setVisibility(View.VISIBLE);
			// Line one reads the new_version string followed directly by the item's new version
			// value.
			holder.descriptionOneView.setText(new StringBuilder().append(page.getResources().getString(R.string.new_version)).append(item.getNewVersion()).toString());
			holder.descriptionTwoView.setText(page.getResources().getString(R.string.software_update));
			holder.descriptionTwoView.setTextColor(page.getResources().getColor(R.color.manage_state_green));
		} else if(state == 4) {
			holder.descriptionTwoView.setVisibility(View.VISIBLE);
			holder.descriptionOneView.setVisibility(View.VISIBLE);
			holder.descriptionTwoView.setText(page.getResources().getString(R.string.software_update_install));
			holder.descriptionOneView.setText(page.getResources().getString(R.string.software_update_downloaded));
			holder.descriptionTwoView.setTextColor(page.getResources().getColor(R.color.manage_state_green));
		} else if(state == 5) {
			holder.descriptionOneView.setVisibility(View.GONE);
			holder.descriptionTwoView.setVisibility(View.GONE);
		} else if(state == 2) {
			holder.descriptionTwoView.setVisibility(View.GONE);
			holder.descriptionOneView.setVisibility(View.VISIBLE);
			holder.descriptionOneView.setText(page.getResources().getString(R.string.software_update_installing));
			holder.descriptionOneView.setTextColor(page.getResources().getColor(R.color.manage_insatll_text));
		} else if(state == 6) {
			holder.descriptionTwoView.setVisibility(View.VISIBLE);
			holder.descriptionOneView.setVisibility(View.VISIBLE);
			holder.descriptionOneView.setText(page.getResources().getString(R.string.software_stoped));
			holder.descriptionTwoView.setText(page.getResources().getString(R.string.software_click_detail));
			holder.descriptionTwoView.setTextColor(page.getResources().getColor(R.color.manage_state_green));
		} else if(state == 10) {
			holder.descriptionOneView.setVisibility(View.VISIBLE);
			holder.descriptionTwoView.setVisibility(View.GONE);
			holder.descriptionOneView.setText(page.getResources().getString(R.string.patching));
			holder.descriptionOneView.setTextColor(page.getResources().getColor(R.color.manage_insatll_text));
		}
		Drawable drawable;
		// equals is called on the item's package name, so that name must not be null.
		if(item.getPackageName().equals(((MarketApplication)page.app).getPackageName())) //自己的应用
			drawable = page.imageCache.getDrawable(item,"apk_icon",R.string.icon_reso_apk);
		else
			drawable = page.imageCache.getDrawable(item,"app_icon",R.string.icon_app_list);
		// When the cache has no drawable, the row shows the application's empty icon instead of
		// keeping the recycled row's previous icon.
		if(drawable == null)
			holder.iconView.setImageDrawable(((MarketApplication)page.app).appEmptyIcon);
		else
			holder.iconView.setImageDrawable(drawable);
	}

}
