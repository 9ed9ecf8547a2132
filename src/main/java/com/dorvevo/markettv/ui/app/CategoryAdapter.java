/*
 * Adapter for the category list that lists the children of the list view's current category,
 * showing each by name.
 */
package com.dorvevo.markettv.ui.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvevo.marketapp.model.AppCategory;
import com.dorvevo.markettv.R;
import com.dorvevo.markettv.ui.SecondLevelAdapter;

public class CategoryAdapter extends SecondLevelAdapter
{

	final AppCategoryListView view;

	protected CategoryAdapter(AppCategoryListView view)
	{
		super(view);
		this.view = view;
	}

	@Override
	protected View createView(ViewGroup parent)
	{
		CategoryViewHolder viewHolder = new CategoryViewHolder(this);
		View view = LayoutInflater.from(this.view.getContext()).inflate(R.layout.discovery_item, parent, false);
		viewHolder.titleView = (TextView) view.findViewById(R.id.titleLabel);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	protected void bindView(View view, Object data)
	{
		AppCategory category = (AppCategory) data;
		CategoryViewHolder viewHolder = (CategoryViewHolder) view.getTag();
		viewHolder.titleView.setText(category.getName());
	}

	/**
	 * Reads the category set by AppCategoryListView.setCategory; if none was set, this and
	 * getCount fail on the null.
	 */
	public AppCategory getCategory(int position)
	{
		return (AppCategory) this.view.category.getChildren().get(position);
	}

	public int getCount()
	{
		return this.view.category.getChildren().size();
	}

	public Object getItem(int position)
	{
		return getCategory(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

}
