// Stand-in for the OpenGL renderer: it draws nothing and holds no GL objects.
package com.go.gl.graphics;

public abstract class GLShaderWrapper extends GLShaderProgram {
	public abstract GLShaderProgram onRender(RenderContext context);

	public void onDraw(RenderContext context) {
	}

	protected void onProgramBind() {
	}
}
