/*
 * Renders each MenuEntry as an inflated menu-item row whose text view shows the entry's label.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

import android.content.Context;

import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.widget.GLArrayAdapter;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.nextlauncher.os.R;

import java.util.ArrayList;

public class MenuItemAdapter extends GLArrayAdapter {

	private GLLayoutInflater inflater;

	public MenuItemAdapter(Context context, int textViewResourceId,
			ArrayList items) {
		super(context, textViewResourceId, items);
		inflater = GLLayoutInflater.from(context);
	}

	public GLView getView(int position, GLView convertView, GLViewGroup parent) {
		MenuEntry item = (MenuEntry) getItem(position);
		// A null entry yields no view.
		if (item == null) {
			return null;
		}

		GLViewGroup view;
		// Recycled rows are reused as they are, so convertView must come from the same layout and
		// contain an item_text view.
		if (convertView == null) {
			view = (GLViewGroup) inflater
					.inflate(R.layout.appdrawer_menu_item, null);
		} else {
			view = (GLViewGroup) convertView;
		}

		GLTextViewWrapper text = (GLTextViewWrapper) view
				.findViewById(R.id.item_text);
		text.setText(item.label);
		return view;
	}
}
