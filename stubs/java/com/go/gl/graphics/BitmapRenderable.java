// Stand-in for the OpenGL renderer: it draws nothing and holds no GL objects.
package com.go.gl.graphics;

class BitmapRenderable implements Renderable {
	BitmapRenderable(BitmapGLDrawable drawable) {
	}

	@Override
	public void run(long timeStamp, RenderContext context) {
	}
}
