/*
 * Outside edit mode, opens the row popup with node type 2, anchored to the row. Before that it
 * removes the entry from the shared selectedMap, which must be set, so the entry no longer counts
 * as selected.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;
import android.widget.RelativeLayout;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;

class RowPopupClickListener implements View.OnClickListener {
	final AppListAdapter2 owner;
	private final AppEntry app;
	private final RelativeLayout row;
	RowPopupClickListener(AppListAdapter2 owner, AppEntry app, RelativeLayout row)
	{
		this.owner = owner;
		this.app = app;
		this.row = row;
	}
	@Override
	public void onClick(View v) {
		if(!owner.editMode)
		{
			this.owner.selectedMap.remove(this.app);
			owner.showPopup(this.row, 2, this.app);
		}
	}
}
