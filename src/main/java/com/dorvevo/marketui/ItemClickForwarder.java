/*
 * Forwards list item clicks to the owner's handleItemClick, which checks the position against the
 * item count and filters the item with canHandleItem.
 */
package com.dorvevo.marketui;

import android.view.View;
import android.widget.AdapterView;

class ItemClickForwarder implements AdapterView.OnItemClickListener {

	final BaseListWidget owner;

	ItemClickForwarder(BaseListWidget baseListWidget) {
		this.owner = baseListWidget;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		this.owner.handleItemClick(adapterView, view, position, id);
	}

}
