/*
 * Reposts itself on its own handler while the adapter view's data is marked changed, then fires
 * the selection callback.
 */
package com.go.gl.widget;

import android.os.Handler;

class SelectionCheckHandler extends Handler implements Runnable {
	final GLAdapterView adapterView;

	SelectionCheckHandler(GLAdapterView glAdapterView) {
		this.adapterView = glAdapterView;
	}

	public void run() {
		if (this.adapterView.mDataChanged) {
			post(this);
		} else {
			this.adapterView.fireOnSelected();
		}
	}
}
