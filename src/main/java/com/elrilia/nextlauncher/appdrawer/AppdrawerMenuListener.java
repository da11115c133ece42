/*
 * Turns popup menu selections into multi-select actions and callback reports: every selection
 * first reports action 5, then ids 115, 117 and 118 act on the MultiSelectController and id 119
 * reports dismissal.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.content.Context;

import com.go.gl.view.GLView;
import com.elrilia.nextlauncher.multiselect.MultiSelectController;
import com.elrilia.nextlauncher.popupmenu.ItemSelectListener;

public class AppdrawerMenuListener implements ItemSelectListener {
	
	public AppdrawerMenuListener(Context content, int width, int height) {
	}
	
	private MultiSelectController selection;
	
	private MenuActionCallback listener;
	
	public void setCallbacks(MultiSelectController controller, MenuActionCallback callback) {
		selection = controller;
		listener = callback;
	}

	/**
	 * setCallbacks must run before ids 115, 117 or 118 arrive, because selection is used without a
	 * null check. Any other id gets only the action 5 report.
	 */
	public void onItemSelected(int itemId, Object tag) {
		//call back for every item
		if (listener != null) {
			listener.onActionPerformed(5);
		}
		switch (itemId) {
		case 115:
			selection.addSelected((GLView) tag);
			break;
		case 117:
			if (listener != null) {
				listener.onActionPerformed(4);
			}
			selection.startGatherAnimation();
			break;
		case 118:
			if (listener != null) {
				listener.onActionPerformed(3);
			}
			selection.dismissSelection((GLView) tag);
			break;
		case 119:
			//dismiss
			if (listener != null) {
				listener.onDismissed();
			}
			break;
		}
	}

}
