package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;
import com.evrotia.res.DrawableIds2;

/**
 * Toggles an entry's selection in the adapter's map, swaps the checkbox image to match, then
 * reports action 3.
 */
class CheckboxClickListener implements View.OnClickListener
{
	final PackageListAdapter adapter;

	private final AppEntry app;
	
	private final ImageView checkBox;
	
	CheckboxClickListener(PackageListAdapter adapter, AppEntry entry, ImageView view)
	{
		this.adapter = adapter;
		this.app = entry;
		this.checkBox = view;
	}
	
	@Override
	public void onClick(View v)
	{
		// Unboxing throws if the entry has no mapping, so every shown entry must already be in
		// selectionMap.
		if(!((Boolean)adapter.selectionMap.get(app)))
		{
			adapter.selectionMap.put(app, true);
			checkBox.setBackgroundResource(DrawableIds2.checkbox_checked);
		}else
		{
			adapter.selectionMap.put(app, false);
			checkBox.setBackgroundResource(DrawableIds2.checkbox_unchecked);
		}
		// The listener is optional; selection still changes without one.
		if(adapter.actionListener != null)
		{
			adapter.actionListener.onItemAction(3, app);
		}
	}

}
