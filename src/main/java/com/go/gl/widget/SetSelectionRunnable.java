/*
 * Reusable runnable that stores a position and a top offset and applies them with
 * setSelectionFromTop when run. setPositionAndTop returns the instance so it can be posted
 * directly.
 */
package com.go.gl.widget;

class SetSelectionRunnable implements Runnable {
	final GLListView listView;
	private int position;
	private int top;

	SetSelectionRunnable(GLListView listView) {
		this.listView = listView;
	}

	public SetSelectionRunnable setPositionAndTop(int position, int top) {
		this.position = position;
		this.top = top;
		return this;
	}

	public void run() {
		this.listView.setSelectionFromTop(this.position, this.top);
	}
}
