/*
 * Adapter for the icon menu effect preview grid that produces a GridItem for each EffectItem and
 * sets its check mark from EffectPreviewIconMenuActivity. The mode comes from currentEffect. A
 * value of -100 reads checkedItems by position, -2 reads customCheckedItems, and any other value
 * checks only selectedPosition. setItems must supply the list before the grid calls getCount or
 * getItem.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

public class EffectPreviewIconMenuAdapter extends BaseAdapter {

	final EffectPreviewIconMenuActivity activity;

	private Context context;

	@SuppressWarnings("unused")
	private Resources resources;

	private LayoutInflater inflater;

	private List items;

	public EffectPreviewIconMenuAdapter(EffectPreviewIconMenuActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		resources = context.getResources();
	}

	/**
	 * Stores the list directly; count and lookups then reflect this list object.
	 */
	public void setItems(List items) {
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView as a GridItem, so only cells built by this adapter may be passed back in.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItem gridItem = null;
		if (convertView == null) {
			gridItem = new GridItem(context);
			gridItem.setLayoutParams(new AbsListView.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT));
		} else {
			gridItem = (GridItem) convertView;
		}
		EffectItem item = (EffectItem) getItem(position);
			gridItem.setItemText(item.title);
			gridItem.setItemImage(item.resId);
			if (activity.currentEffect == -100) {
				// If checkedItems is empty, no check state is set for this cell.
				if (!activity.checkedItems.isEmpty()) {
					gridItem.setChecked(activity.checkedItems.get(position));
				}
			} else {
				// In this mode a position that is absent from customCheckedItems, or null there,
				// is shown unchecked.
				if (activity.currentEffect == -2) {
					if (!activity.customCheckedItems.isEmpty()
							&& activity.customCheckedItems.get(position) != null) {
						gridItem.setChecked(activity.customCheckedItems.get(position));
					} else {
						gridItem.setChecked(false);
					}
				} else {
					// Default single-choice case: only the cell at selectedPosition gets a check.
					if (position == activity.selectedPosition) {
						gridItem.setChecked(true);
					} else {
						gridItem.setChecked(false);
					}
				}
			}
		return gridItem;
	}
}
