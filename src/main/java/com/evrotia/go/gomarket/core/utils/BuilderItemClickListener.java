/*
 * Handles a tap in the single choice list by recording the position as the builder's
 * selectedIndex, asking the adapter to redraw, and reporting the position to itemClickListener
 * without dismissing the dialog.
 */
package com.evrotia.go.gomarket.core.utils;

import android.view.View;
import android.widget.AdapterView;

class BuilderItemClickListener implements AdapterView.OnItemClickListener {
	private final ThemedDialog dialog;
	final AlertDialogBuilder builder;
	private final RadioListAdapter adapter;

	BuilderItemClickListener(AlertDialogBuilder builder, RadioListAdapter adapter,
			ThemedDialog dialog) {
		this.builder = builder;
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		builder.selectedIndex = position;
		adapter.notifyDataSetChanged();
		builder.itemClickListener.onClick(dialog, builder.selectedIndex);
	}
}
