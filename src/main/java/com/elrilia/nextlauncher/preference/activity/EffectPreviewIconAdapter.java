/*
 * Adapter for the icon effect preview grid that creates or reuses a GridItem for each EffectItem
 * and sets its title, image and checked state. The check state depends on
 * EffectPreviewIconActivity.effectType. A value of -1 reads selectedItems by position, -200 reads
 * customSelected, and any other value checks only selectedPosition. Unlike the other preview
 * adapters, custom mode here is chosen by effectType rather than by a separate flag.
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

public class EffectPreviewIconAdapter extends BaseAdapter {

	final EffectPreviewIconActivity activity;

	private Context context;

	@SuppressWarnings("unused")
	private Resources resources;

	private LayoutInflater inflater;

	private List items;

	public EffectPreviewIconAdapter(EffectPreviewIconActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		resources = context.getResources();
	}

	/**
	 * Must run before the grid asks for its count, because items is read directly.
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
	 * Reusing convertView requires it to be a GridItem from this adapter, because of the cast.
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
				// With an empty selectedItems, the check state is not reset for this position.
				if (!activity.selectedItems.isEmpty()) {
					gridItem.setChecked(activity.selectedItems.get(position));
				}
			} else {
				// -200 selects the custom list, where a null or absent entry means unchecked.
				if (activity.effectType == -200) {
					if (!activity.customSelected.isEmpty()
							&& activity.customSelected.get(position) != null) {
						gridItem.setChecked(activity.customSelected.get(position));
					} else {
						gridItem.setChecked(false);
					}
				} else {
					// With any other effectType, only selectedPosition shows as checked.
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
