/*
 * Check-change listener whose callback does nothing, so toggling a row's check box has no effect
 * from here.
 */
package com.elrilia.nextlauncher.pref;

import android.widget.CompoundButton;

/**
 * 替换复用行上原有的选中监听，选中状态由列表点击决定，这里不做处理
 */
class ShortcutBatch implements CompoundButton.OnCheckedChangeListener {
	final AppListAdapter adapter;

	ShortcutBatch(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
}
