/*
 * Category list for the second-level navigation: CategoryAdapter lists the children of the
 * category set here, and a click is passed on as a message.
 */
package com.dorvevo.markettv.ui.app;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import com.dorvevo.marketapp.model.AppCategory;
import com.dorvevo.marketmob.task.request.Request;
import com.dorvevo.markettv.ui.SecondLevelNavigation;

public class AppCategoryListView extends SecondLevelNavigation
{
	AppCategory category;

	public AppCategoryListView(Context context)
	{
		super(context);
	}

	public AppCategoryListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected BaseAdapter createAdapter()
	{
		return new CategoryAdapter(this);
	}

	@Override
	protected void onItemClicked(View selectedView, Object data)
	{
		// A click dispatches message 2503 with the clicked category as obj;
		// AppCategoryPage.handleMessage answers 2503 by showing that category's app grid.
		Message message = Message.obtain();
		message.what = 2503;
		message.obj = data;
		dispatchMessage(message);
	}

	/**
	 * CategoryAdapter reads this category's children for both its count and its items, so it must
	 * be set before the list refreshes.
	 */
	public void setCategory(AppCategory rootCategory)
	{
		this.category = rootCategory;
	}

	@Override
	protected void prepareRequest(Request request)
	{
		
	}

}
