// Stand-in for the OpenGL renderer: it draws nothing and holds no GL objects.
package com.go.gl.graphics;

public abstract class GLShaderProgram implements TextureListener {
	public boolean bind() {
		return false;
	}

	public int getUniformLocation(String name) {
		return -1;
	}

	protected boolean onProgramCreated() {
		return true;
	}

	@Override
	public void onTextureInvalidate() {
	}
}
