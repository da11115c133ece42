// Stand-in for the OpenGL renderer: it draws nothing and holds no GL objects.
package com.go.gl.graphics;

/** A piece of work run on the GL thread; the stand-in canvas never runs it. */
public interface Renderable {
	void run(long timeStamp, RenderContext context);
}
