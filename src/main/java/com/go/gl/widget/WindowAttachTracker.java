/*
 * Saves the list's window attach count so a deferred action can later check that the list still
 * has window focus and was not reattached.
 */
package com.go.gl.widget;

class WindowAttachTracker {
	final GLAbsListView listView;
	private int attachCount;

	WindowAttachTracker(GLAbsListView glAbsListView) {
		this.listView = glAbsListView;
	}

	public void saveAttachCount() {
		this.attachCount = this.listView.getWindowAttachCount();
	}

	public boolean isStillAttached() {
		return this.listView.hasWindowFocus() && this.listView.getWindowAttachCount() == this.attachCount;
	}
}
