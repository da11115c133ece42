/*
 * Turns a radio button click into appList.onItemClick. It climbs to the first ancestor that
 * carries a tag, finds that tag in appList.apps by equals, and passes the index as both position
 * and id.
 */
package com.elrilia.nextlauncher.pref;

import android.view.View;

/**
 * 点击行内的单选框与点击该行相同：返回该行对应的应用
 */
class RadioClickListener implements View.OnClickListener {
	final AppListAdapter adapter;

	RadioClickListener(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		View row = (View) v.getParent();
		while (row != null && row.getTag() == null && row.getParent() instanceof View) {
			row = (View) row.getParent();
		}
		if (row != null && row.getTag() != null) {
			int position = adapter.appList.apps.indexOf(row.getTag());
			if (position >= 0) {
				adapter.appList.onItemClick(null, row, position, position);
			}
		}
	}
}
