/*
 * Forwards long presses on list items to the owner's handleItemLongClick.
 */
package com.dorvevo.marketui;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickForwarder implements AdapterView.OnItemLongClickListener {

	final BaseListWidget owner;

	ItemLongClickForwarder(BaseListWidget baseListWidget) {
		this.owner = baseListWidget;
	}

	@Override
	public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
		this.owner.handleItemLongClick(adapterView, view, position, id);
		// Always true, so the long press counts as consumed and no ordinary item click follows it.
		return true;
	}

}
