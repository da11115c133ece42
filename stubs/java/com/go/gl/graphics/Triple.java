// Stand-in for the OpenGL renderer: it draws nothing and holds no GL objects.
package com.go.gl.graphics;

/** The triple buffer shared with the GL thread; here the update slot is always slot 1. */
public class Triple {
	private final Object[] mData = new Object[3];

	public void setData(int index, Object data) {
		mData[index] = data;
	}

	public Object getDataForUpdate() {
		return mData[1];
	}
}
