/*
 * Passes a tap on the owner's checkbox to the owner's listener with the checkbox's state, which
 * Android has already toggled by the time onClick runs.
 */
package com.elrilia.nextlauncher.preference.view;

import android.view.View;

/**
 * 将 {@link DeskSettingItemCheckBoxView} 中 checkbox 的点击状态通知给其监听器
 */
class CheckBoxClickListener implements android.view.View.OnClickListener {
	final DeskSettingItemCheckBoxView owner;

	CheckBoxClickListener(DeskSettingItemCheckBoxView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			boolean newValue = owner.checkBox.isChecked();
			owner.listener.onSettingChanged(owner, newValue);
		}

	}
}
