/*
 * Closes the delete view's confirmation dialog without touching any task or checked flag.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.view.View;

class DismissListener implements View.OnClickListener {

	final DownloadDeleteView deleteView;

	DismissListener(DownloadDeleteView deleteView) {
		this.deleteView = deleteView;
	}

	@Override
	public void onClick(View v) {
		deleteView.confirmDialog.dismiss();
	}
}
