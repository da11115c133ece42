/*
 * Links one list row's layout and app entry to a click. Each click asks the adapter to show a
 * popup for that layout and entry, passing type 1.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;
import android.widget.RelativeLayout;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;

class AppItemClickListener implements View.OnClickListener
{
	final AppListAdapter2 adapter;

	private final RelativeLayout layout;

	private final AppEntry app;

	AppItemClickListener(AppListAdapter2 adapter, RelativeLayout ll, AppEntry entry)
	{
		this.adapter = adapter;
		this.layout = ll;
		this.app = entry;
	}

	@Override
	public void onClick(View v)
	{
		adapter.showPopup(layout, 1, app);
	}

}
