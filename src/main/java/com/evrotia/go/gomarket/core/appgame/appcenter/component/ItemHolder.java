/*
 * Holds the icon and title views of one row together with the container that created it.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder
{
	final AdvancedManagementContainer container;
	
	ItemHolder(AdvancedManagementContainer container)
	{
		this.container = container;
	}
	
	public ImageView icon;

	public TextView title;

}
