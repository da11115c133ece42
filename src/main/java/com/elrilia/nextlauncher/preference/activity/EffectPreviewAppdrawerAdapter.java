/*
 * Adapter for the app drawer effect preview grid that builds a GridItem for each EffectItem and
 * marks it checked from EffectPreviewAppdrawerActivity's state. items must be supplied through
 * setItems first. getView chooses between three selection models: multi-select by position when
 * effectType is -1, custom choices from customSelected when customMode is set, and a single
 * selectedPosition otherwise.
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

public class EffectPreviewAppdrawerAdapter extends BaseAdapter {

	final EffectPreviewAppdrawerActivity activity;

	private Context context;

	private Resources resources;

	private LayoutInflater inflater;

	private List items;

	public EffectPreviewAppdrawerAdapter(EffectPreviewAppdrawerActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		resources = context.getResources();
	}

	/**
	 * Sets the list that getCount and getItem read; calling them before this has run fails on the
	 * unset list.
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
	 * A recycled convertView is reused as a GridItem, and its text, image and check state are all
	 * rewritten below.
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

			if (activity.effectType == -1) {
				// No setChecked call happens when selectedItems is empty, so the cell's existing
				// check state stays as it was.
				if (!activity.selectedItems.isEmpty()) {
					gridItem.setChecked(activity.selectedItems.get(position));
				}
			} else {
				if (activity.customMode) {
					// A missing or null custom entry makes the cell unchecked instead of keeping
					// its old state.
					if (!activity.customSelected.isEmpty()
							&& activity.customSelected.get(position) != null) {
						gridItem.setChecked(activity.customSelected
								.get(position));
					} else {
						gridItem.setChecked(false);
					}
				} else {
					// Every cell except the one at selectedPosition is cleared.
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
