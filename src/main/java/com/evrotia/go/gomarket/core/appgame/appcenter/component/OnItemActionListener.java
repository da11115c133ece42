/*
 * Callback that receives an action type code and the AppEntry the action applies to.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;

public interface OnItemActionListener
{
	public void onItemAction(int type, AppEntry entry);

}
