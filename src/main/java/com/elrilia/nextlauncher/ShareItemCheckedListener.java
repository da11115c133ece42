/*
 * Listens for check changes on a share row's radio button; the callback ignores its arguments.
 */
package com.elrilia.nextlauncher;

import android.widget.CompoundButton;

class ShareItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final ShareAdapter adapter;

	ShareItemCheckedListener(ShareAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
}
