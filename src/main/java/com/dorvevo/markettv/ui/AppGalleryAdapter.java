/*
 * Turns an AppGallery's items into row views. Each row is inflated once, its child views are kept
 * in an AppItemHolder set as the view tag, and every getView fills it with name, package text,
 * item text and icon. The row count is capped at the gallery's visibleCount, and positions are
 * shifted by offset and wrapped over the total item count, so the window can start at any item and
 * cycle.
 */
package com.dorvevo.markettv.ui;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.markettv.MarketApplication;
import com.dorvevo.markettv.R;

public class AppGalleryAdapter extends BaseAdapter {
	final AppGallery gallery;
	/**
	 * Index of the item shown in the first row; getItemId returns it plus the position, without
	 * wrapping.
	 */
	protected int offset = 0;

	protected AppGalleryAdapter(AppGallery appgallery) {
		super();
		gallery = appgallery;
	}

	/**
	 * 创建单个Item View
	 * 
	 * @param viewgroup 应用的布局 ViewGroup
	 */
	protected View createView(ViewGroup viewgroup) {
		LayoutInflater layoutinflater = LayoutInflater.from(gallery.getContext());
		View view = layoutinflater.inflate(R.layout.app_single_view_item, viewgroup, false);
		AppItemHolder appitemholder = new AppItemHolder(this);
		appitemholder.icon = (ImageView) view.findViewById(R.id.iconLabel);
		appitemholder.nameLabel = (TextView) view.findViewById(R.id.appNameLabel);
		appitemholder.descriptionOne = (TextView) view.findViewById(R.id.appDescriptionOne);
		appitemholder.descriptionTwo = (TextView) view.findViewById(R.id.appDescriptionTwo);
		view.setTag(appitemholder);
		return view;
	}

	public AppItem getGalleryItem(int pos) {
		// With offset 5, pos 1 and 6 items, this reads item (5 + 1) % 6 = 0, wrapping back to the
		// start.
		return gallery.getItemAt((offset + pos) % gallery.getItemCount());
	}

	/**
	 * 填充单个Item View中的数据
	 * 
	 * @param view		Item View
	 * @param appitem	每个Item的关联实体
	 */
	protected void bindView(View view, AppItem appitem) {
		AppItemHolder appitemholder = (AppItemHolder) view.getTag();
		fillHolder(appitemholder, appitem);
		Drawable drawable = gallery.imageCache.getDrawable(appitem, "app_icon",
				R.string.icon_app_list);
		// Both branches set the icon, so a reused row never keeps the previous app's image.
		if (drawable == null)
			appitemholder.icon.setImageDrawable(((MarketApplication) gallery.app).appEmptyIcon);
		else
			appitemholder.icon.setImageDrawable(drawable);
	}

	/**
	 * Item View 中填充数据
	 * 
	 * @param appitemholder		存放应用控件的对象Holder
	 * @param appitem			每个Item的关联实体
	 */
	protected void fillHolder(AppItemHolder appitemholder, AppItem appitem) {
		appitemholder.nameLabel.setText(appitem.getName());
		appitemholder.descriptionTwo.setText((new StringBuilder(String.valueOf(gallery.getResources().getString(R.string.app_item_text))))
				.append(appitem.getItemText()).toString());
		appitemholder.descriptionOne.setText(appitem.getPackageName2());
	}

	/**
	 * 返回应用列表的item 数量
	 */
	@Override
	public int getCount() {
		int count = gallery.getItemCount();
		// With 10 items and visibleCount 3 this returns 3; with 2 items it returns 2.
		return count > gallery.visibleCount ? gallery.visibleCount : count;
	}

	@Override
	public Object getItem(int i) {
		return getGalleryItem(i);
	}

	@Override
	public long getItemId(int i) {
		return offset + i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = createView(viewgroup);
		}
		AppItem appitem = this.getGalleryItem(i);
		// A null item leaves the view as it was, including any content from its last use.
		if (appitem != null) {
			bindView(view, appitem);
		}
		return view;
	}
}
