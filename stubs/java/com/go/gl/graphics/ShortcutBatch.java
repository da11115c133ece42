// Stand-in for the OpenGL renderer: it draws nothing and holds no GL objects.
package com.go.gl.graphics;

class ShortcutBatch implements Renderable {
	ShortcutBatch(ColorGLDrawable drawable) {
	}

	@Override
	public void run(long timeStamp, RenderContext context) {
	}
}
