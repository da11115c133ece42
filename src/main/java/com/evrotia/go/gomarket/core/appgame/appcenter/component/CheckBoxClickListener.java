/*
 * Toggles one entry's selection when its checkbox image is tapped. An absent or false value in the
 * adapter's shared selectedMap becomes true and shows the checked image, while a true value
 * becomes false and shows unchecked. itemCallback, if set, then gets action 3 with the entry.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;
import com.evrotia.res.DrawableIds2;

class CheckBoxClickListener implements View.OnClickListener {
	final AppListAdapter2 owner;
	private final AppEntry app;
	private final ImageView checkBox;
	CheckBoxClickListener(AppListAdapter2 owner, AppEntry app, ImageView checkBox)
	{
		this.owner = owner;
		this.app = app;
		this.checkBox = checkBox;
	}
	@Override
	public void onClick(View v) {
		if (this.owner.selectedMap.get(app) == null || (Boolean) this.owner.selectedMap.get(app) != true) 
		{
			this.owner.selectedMap.put(app, true);
			this.checkBox.setBackgroundResource(DrawableIds2.checkboxChecked);
		}else
		{
			this.owner.selectedMap.put(app, false);
			this.checkBox.setBackgroundResource(DrawableIds2.checkboxUnchecked);
		}
		if(this.owner.itemCallback != null)
		{
			this.owner.itemCallback.onItemAction(3, this.app);
		}
		
	}
}
