/*
 * Shows a MenuBuilder's item ids as a full-width popup list anchored to the bottom of the window.
 * The constructor builds the list and popup once and wires in the click listener. Each show call
 * replaces the adapter with one for that builder's current items, so one menu can be reused for
 * different builders. isShowing and hide only consult the popup.
 */
package com.evrotia.go.gomarket.core.appgame.base.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The store's option menu: a popup list of the items of a MenuBuilder. Each row's view id is
 * its item id, which is what the click listener tests.
 */
public class AppGameMenu {

	private final PopupWindow popup;

	private final ListView listView;

	public AppGameMenu(Context context, AdapterView.OnItemClickListener listener) {
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setOnItemClickListener(listener);
		// The last argument makes the popup focusable, so it takes input while it is open.
		popup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	/**
	 * Shows the builder's items at the bottom of the parent's window.
	 */
	public void show(View parent, MenuBuilder builder) {
		// ArrayAdapter needs objects, so the ids are boxed into a parallel Integer array; the
		// original final array is what the row views read.
		final int[] items = builder.getItems();
		Integer[] ids = new Integer[items.length];
		for (int i = 0; i < items.length; i++) {
			ids[i] = items[i];
		}
		listView.setAdapter(new ArrayAdapter<Integer>(listView.getContext(),
				android.R.layout.simple_list_item_1, ids) {
			@Override
			public View getView(int position, View convertView, ViewGroup group) {
				// super.getView may return a recycled row, so both the id and the text are set
				// again for every position; setText with an int loads that string resource.
				TextView view = (TextView) super.getView(position, convertView, group);
				view.setId(items[position]);
				view.setText(items[position]);
				return view;
			}
		});
		popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public boolean isShowing() {
		return popup.isShowing();
	}

	public void hide() {
		// The isShowing check makes hide a no-op when the menu is not open.
		if (popup.isShowing()) {
			popup.dismiss();
		}
	}
}
