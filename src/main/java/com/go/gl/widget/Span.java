/*
 * Holds a start and an end value, readable only through its getters.
 */
package com.go.gl.widget;

class Span {
	private int start;
	private int end;

	public int getStart() {
		return this.start;
	}

	public int getEnd() {
		return this.end;
	}
}
