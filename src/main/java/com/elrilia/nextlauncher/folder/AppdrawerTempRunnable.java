/*
 * Dismisses the drop listener's view as an AppdrawerTempView; FolderDropListener posts it only
 * after checking that type.
 */
package com.elrilia.nextlauncher.folder;

import com.elrilia.nextlauncher.appdrawer.AppdrawerTempView;

class AppdrawerTempRunnable implements Runnable {

	final FolderDropListener holder;

	AppdrawerTempRunnable(FolderDropListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		((AppdrawerTempView) holder.view).dismiss();
	}
}
