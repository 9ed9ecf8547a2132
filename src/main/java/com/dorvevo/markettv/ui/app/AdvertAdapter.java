/*
 * Adapter for advert lists: items come from the record cache, keyed by the owner's taskMark as an
 * AdvertListRequest. getView is overridden so items bind as AppUpdateItem through bindAdvertView
 * rather than through the base AppItem path. Icons come from the owner's image cache under the
 * advert key and fall back to a placeholder drawable.
 */
package com.dorvevo.markettv.ui.app;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevo.marketapp.model.AppUpdateItem;
import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.marketapp.task.request.AdvertListRequest;
import com.dorvevo.markettv.R;

public class AdvertAdapter extends AbstractAppAdapter
{
	final AppGridPage owner;

	public AdvertAdapter(AppGridPage owner)
	{
		this.owner = owner;
	}

	/**
	 * Shows the cached small advert icon when one is ready; otherwise it sets the periodical_empty
	 * drawable, so a recycled cell never keeps the previous advert's icon.
	 */
	private void bindAdvert(AdvertViewHolder advertViewHolder, AppUpdateItem advertItem)
	{
		advertViewHolder.nameView.setText(advertItem.getName());
		Drawable drawable = this.owner.imageCache.getDrawable(advertItem,
				"app_adver", R.string.ICON_RESO_APP_ADVER_SMALL);
		if (drawable == null)
			advertViewHolder.iconView.setImageDrawable(this.owner.getResources().getDrawable(
					R.drawable.periodical_empty));
		else
			advertViewHolder.iconView.setImageDrawable(drawable);
	}

	protected View createItemView(int position, ViewGroup parent)
	{
		View view = LayoutInflater.from(this.owner.getContext()).inflate(
				R.layout.discovery_advertise_item, parent, false);
		AdvertViewHolder holder = new AdvertViewHolder(this.owner);
		holder.iconView = ((ImageView) view.findViewById(R.id.iconLabel));
		holder.nameView = ((TextView) view.findViewById(R.id.appNameLabel));
		view.setTag(holder);
		return view;
	}

	public AppUpdateItem getAdvertAt(int position)
	{
		// Requires that taskMark is an AdvertListRequest, otherwise the cast fails.
		return this.owner.appModule.getRecordCache().getItem((AdvertListRequest) owner.taskMark, position);
	}

	/**
	 * Left empty because this adapter's getView binds through bindAdvertView and never reaches the
	 * base binding path.
	 */
	protected void bindItemView(int position, View view, AppItem item)
	{
	}

	protected void bindAdvertView(int position, View view, AppUpdateItem advertItem)
	{
		bindAdvert((AdvertViewHolder) view.getTag(), advertItem);
	}

	protected void loadMore(boolean isSync)
	{
		this.owner.loadMore(isSync);
	}

	/**
	 * Same AdvertListRequest cast as getAdvertAt, so the count and the items always come from the
	 * same cache entry.
	 */
	public int getCount()
	{
		return this.owner.appModule.getRecordCache().getCount((AdvertListRequest) owner.taskMark);
	}

	public Object getItem(int position)
	{
		return getAdvertAt(position);
	}

	/**
	 * Keeps the base load triggers (last row loads with true, tenth from the end with false) but
	 * fetches the item as an AppUpdateItem and skips binding when the cache has no entry yet.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (position == getCount() - 1)
			loadMore(true);
		else if (position == getCount() - 10)
			loadMore(false);
		View view = convertView;
		if (view == null)
			view = createItemView(position, parent);
		AppUpdateItem advertItem = getAdvertAt(position);
		if (advertItem != null)
			bindAdvertView(position, view, advertItem);
		return view;
	}
}
