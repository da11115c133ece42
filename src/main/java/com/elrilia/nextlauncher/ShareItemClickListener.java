/*
 * Click listener for a share row's radio button; its click body takes no action.
 */
package com.elrilia.nextlauncher;

import android.view.View;

class ShareItemClickListener implements View.OnClickListener {
	final ShareAdapter adapter;

	ShareItemClickListener(ShareAdapter adapter) {
		this.adapter = adapter;
		
	}

	@Override
	public void onClick(View v) {
	}
}
