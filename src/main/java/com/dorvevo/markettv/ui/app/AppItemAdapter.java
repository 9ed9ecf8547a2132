/*
 * Adapter for app grids: items and the count come from the owner, AppGridPage, and each cell shows
 * name, two description lines and an icon from the owner's image cache. Load triggers and view
 * reuse come from AbstractAppAdapter.
 */
package com.dorvevo.markettv.ui.app;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.markettv.MarketApplication;
import com.dorvevo.markettv.R;

public class AppItemAdapter extends AbstractAppAdapter
{
	final AppGridPage owner;

	protected AppItemAdapter(AppGridPage owner)
	{
		this.owner = owner;
	}

	protected View createItemView(int position, ViewGroup parent)
	{
		// The holder is stored as the view's tag so bindItemView can reach the views of a recycled
		// cell without looking them up again.
		View view = LayoutInflater.from(this.owner.getContext()).inflate(
				R.layout.common_app_item, parent, false);
		AppItemViewHolder holder = new AppItemViewHolder(this.owner);
		holder.iconView = (ImageView) view.findViewById(R.id.iconLabel);
		holder.nameView = ((TextView) view.findViewById(R.id.appNameLabel));
		holder.secondDescriptionView = ((TextView) view.findViewById(R.id.appDescriptionTwo));
		holder.firstDescriptionView = ((TextView) view.findViewById(R.id.appDescriptionOne));
		view.setTag(holder);
		return view;
	}

	protected void bindItemView(int position, View view, AppItem data)
	{
		bindAppItem((AppItemViewHolder) view.getTag(), data);
	}

	protected void bindAppItem(AppItemViewHolder holder, AppItem data)
	{
		holder.nameView.setText(data.getName());
		// The second line is the resource prefix followed by the download count; the first line
		// shows packageName2.
		holder.secondDescriptionView.setText(new StringBuilder(String.valueOf(owner.getResources().getString(
				R.string.app_item_text))).append(data.getItemText()).toString());
		holder.firstDescriptionView.setText(data.getPackageName2());
		Drawable icon = this.owner.imageCache.getDrawable(data, "app_icon",
				R.string.icon_app_list);
		// Without a cached icon the application's empty icon is shown, so a recycled cell never
		// keeps an old icon.
		if (icon == null)
			holder.iconView.setImageDrawable(((MarketApplication) this.owner.app).appEmptyIcon);
		else
			holder.iconView.setImageDrawable(icon);
	}

	protected void loadMore(boolean isSync)
	{
		this.owner.loadMore(isSync);
	}

	public int getCount()
	{
		return this.owner.getItemCount();
	}

	public Object getItem(int position)
	{
		return this.owner.getAppAt(position);
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);
		// Every returned cell, recycled or new, is made non-focusable, so key focus and selection
		// stay with the GridView.
		view.setFocusable(false);
		return view;
	}
}
