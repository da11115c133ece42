// Stand-in for the OpenGL renderer: it draws nothing and holds no GL objects.
package com.go.gl.graphics;

import android.content.res.Resources;

import java.nio.FloatBuffer;

public class TextureShader extends GLShaderProgram {
	public TextureShader(Resources res, String vertexShader, String fragmentShader) {
	}

	/** No shader program exists without GL. */
	public static TextureShader getShader(int mode) {
		return null;
	}

	public void setMatrix(float[] matrix, int offset) {
	}

	public void setPosition(FloatBuffer buffer, int components) {
	}

	public void setTexCoord(FloatBuffer buffer, int components) {
	}
}
