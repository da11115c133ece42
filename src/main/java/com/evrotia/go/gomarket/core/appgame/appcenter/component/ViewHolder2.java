/*
 * Plain holder for the child views of one row of AppListAdapter2, plus a reference to that
 * adapter. Code outside this class fills and reads the fields.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder2
{
	final AppListAdapter2 adapter;

	ImageView icon;

	TextView title;

	Button actionButton;

	TextView detail;

	TextView summary;

	TextView label;
	
	TextView count;
	
	ImageView arrow;

	RelativeLayout root;

	ViewHolder2(AppListAdapter2 _adapter)
	{
		this.adapter = _adapter;
	}
}
