/*
 * On click, asks the adapter's container to open the item named by the tag of the ManagementItem
 * this listener was made for.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

class ContainerClickListener implements View.OnClickListener
{
	final IconListAdapter owner;

	private final ManagementItem entry;

	ContainerClickListener(IconListAdapter adapter, ManagementItem app)
	{
		this.owner = adapter;
		this.entry = app;
	}

	@Override
	public void onClick(View v)
	{
		owner.container.openItem(entry.tag);
	}
}
