// Stand-in for the OpenGL renderer: it draws nothing and holds no GL objects.
package com.go.gl.graphics;

public class ColorShader extends GLShaderProgram {
	/** No shader program exists without GL. */
	public static ColorShader getShader() {
		return null;
	}
}
