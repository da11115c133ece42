/*
 * Adapter that fills the effect preview grid with GridItem cells, one for each EffectItem passed
 * to setItems. getView sets each cell's title and image and takes its checked state from fields of
 * EffectPreviewActivity. When effectType is -1, the state comes from selectedItems by position;
 * with customMode it comes from customSelected; otherwise only selectedPosition is checked.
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

public class EffectPreviewAdapter extends BaseAdapter {

	final EffectPreviewActivity activity;

	private Context context;

	private Resources resources;

	private LayoutInflater inflater;

	private List items;

	public EffectPreviewAdapter(EffectPreviewActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		resources = context.getResources();
	}

	/**
	 * Must be called before the adapter is attached, because getCount and getItem read items
	 * without a check.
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
	 * convertView is cast to GridItem, so it must be a cell this adapter created earlier.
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

			// If selectedItems is empty, setChecked is not called and the cell's check state is
			// left unchanged.
			if (activity.effectType == -1) {
				if (!activity.selectedItems.isEmpty()) {
					gridItem.setChecked(activity.selectedItems.get(position));
				}
			} else {
				if (activity.customMode) {
					// A position with no entry in customSelected, or with a null one, is shown
					// unchecked.
					if (!activity.customSelected.isEmpty()
							&& activity.customSelected.get(position) != null) {
						gridItem.setChecked(activity.customSelected
								.get(position));
					} else {
						gridItem.setChecked(false);
					}
				} else {
					// Single-choice mode: exactly the cell at selectedPosition is checked.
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
