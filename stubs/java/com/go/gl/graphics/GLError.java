// Stand-in for the OpenGL renderer: it draws nothing and holds no GL objects.
package com.go.gl.graphics;

public class GLError {
	public static void clearGLError() {
	}
}
