/*
 * Performs a deferred item click for the stored position and view. It does nothing if the data
 * changed, the adapter is null or empty, the position is -1 or out of range, or the window
 * attachment changed.
 */
package com.go.gl.widget;

import com.go.gl.view.GLView;

class PerformClickRunnable extends WindowAttachTracker implements Runnable {
	final GLAbsListView listView2;
	GLView pressedView;
	int position;

	PerformClickRunnable(GLAbsListView glAbsListView) {
		super(glAbsListView);
		this.listView2 = glAbsListView;
	}

	public void run() {
		if (!this.listView2.mDataChanged) {
			GLListAdapter listAdapter = this.listView2.adapter;
			int i = this.position;
			if (listAdapter != null && this.listView2.itemCount > 0 && i != -1 && i < listAdapter.getCount() && isStillAttached()) {
				this.listView2.performItemClick(this.pressedView, i, listAdapter.getItemId(i));
			}
		}
	}
}
