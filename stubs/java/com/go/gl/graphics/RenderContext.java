// Stand-in for the OpenGL renderer: it draws nothing and holds no GL objects.
package com.go.gl.graphics;

public class RenderContext {
	public GLShaderProgram shader;
	public Texture texture;
	public float alpha = 1;
	public final float[] color = new float[4];
	public final float[] matrix = new float[16];

	public static RenderContext acquire() {
		return new RenderContext();
	}
}
