/*
 * Base adapter for a SecondLevelNavigation list that adds selected-row highlighting on top of row
 * creation and binding supplied by subclasses. getView reuses or creates a row and binds the item.
 * When the navigation highlights, the row at selectedIndex gets the selected background and text
 * colour and may take focus once. Other rows get no background and the navigation's shared colour
 * state list. Every row view must contain a titleLabel view.
 */
package com.dorvevo.markettv.ui;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvevo.markettv.R;

public abstract class SecondLevelAdapter extends BaseAdapter {

	final SecondLevelNavigation navigation;
	private int selectedIndex;

	protected SecondLevelAdapter(SecondLevelNavigation navigation) {
		super();
		this.selectedIndex = 0;
		this.navigation = navigation;
	}

	protected abstract View createView(ViewGroup g);

	public void setSelectedIndex(int pos) {
		this.selectedIndex = pos;
		// Notifying sends every visible row back through getView, so the highlight moves to the
		// new index.
		this.notifyDataSetChanged();
	}

	protected abstract void bindView(View v, Object item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createView(parent);
		}

		Object item = this.getItem(position);
		// A null item leaves the row unbound and unstyled, so a recycled row keeps whatever it
		// last showed.
		if (item != null) {
			this.bindView(convertView, item);
			if (navigation.highlightSelected) {
				if (position == selectedIndex) {
					convertView
							.setBackgroundResource(R.drawable.category_list_item_selected);
					TextView tv = (TextView) convertView
							.findViewById(R.id.titleLabel);
					tv.setTextColor(this.navigation.getResources().getColor(
							R.color.second_navigation_text_selected));
					// The first selected row that is drawn consumes focusPending, so each
					// setFocusPending(true) leads to one focus request.
					if (navigation.focusPending) {
						navigation.focusPending = false;
						convertView.requestFocus();
					}
				} else {
					convertView.setBackgroundDrawable(null);
					try {
						// The colour list is parsed once and cached on the navigation for later
						// rows; if parsing fails, the trace is printed and the row keeps its
						// current text colour.
						if (this.navigation.textColors == null) {
							XmlResourceParser xml = this.navigation
									.getResources().getXml(
											R.color.second_navigation_text_color);
							this.navigation.textColors = ColorStateList
									.createFromXml(this.navigation
											.getResources(), xml);
						}
						TextView tv = (TextView) convertView
								.findViewById(R.id.titleLabel);
						tv.setTextColor(this.navigation.textColors);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return convertView;
	}

}
