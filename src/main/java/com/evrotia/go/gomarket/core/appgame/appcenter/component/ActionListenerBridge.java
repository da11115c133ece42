/*
 * Forwards every item action to the view it was built with: onItemAction passes the type and entry
 * unchanged to PackageManagementView.performAction.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;

class ActionListenerBridge implements OnItemActionListener
{
	final PackageManagementView view;
	
	ActionListenerBridge(PackageManagementView v)
	{
		this.view = v;
	}
	
	@Override
	public void onItemAction(int type, AppEntry entry)
	{
		view.performAction(type, entry);
	}

}
