/*
 * Toggles one entry's selection in the adapter's shared selectedMap and switches the checkbox
 * image to match. It then reports action 3 with the entry to itemCallback when one is set.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;
import com.evrotia.res.DrawableIds2;

class CheckBoxToggleClickListener implements View.OnClickListener {
	final AppListAdapter2 owner;
	private final AppEntry app;
	private final ImageView checkBox;
	CheckBoxToggleClickListener(AppListAdapter2 owner, AppEntry app, ImageView checkBox)
	{
		this.owner = owner;
		this.app = app;
		this.checkBox = checkBox;
	}
	@Override
	public void onClick(View v) {
		// The stored value is unboxed directly, so the entry must already be in the map; a missing
		// key throws NullPointerException.
		if (!((Boolean) owner.selectedMap.get(this.app))) {
			owner.selectedMap.put(this.app, true);
			this.checkBox.setBackgroundResource(DrawableIds2.checkboxChecked);
		} else {
			owner.selectedMap.put(this.app, false);
			this.checkBox.setBackgroundResource(DrawableIds2.checkboxUnchecked);
		}
		if(this.owner.itemCallback != null)
		{
			this.owner.itemCallback.onItemAction(3, this.app);
		}
		
	}
}
