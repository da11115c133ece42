/*
 * Click handler for the search container that opens the apps management screen through
 * AppsManagementActivity.launch, with fixed arguments and the container's context.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;

class ManagementClickListener2 implements android.view.View.OnClickListener
{
	final SearchContainer container;

	ManagementClickListener2(SearchContainer container)
	{
		this.container = container;
	}

	public void onClick(View v)
	{
		AppsManagementActivity.launch(container.getContext(), 26001, 13018, 0, null, null);
	}
}
