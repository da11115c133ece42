// Stand-in for the OpenGL renderer: it draws nothing and holds no GL objects.
package com.go.gl.graphics;

public abstract class Texture implements TextureListener {
	public void clear() {
	}

	public void yield() {
	}

	@Override
	public void onTextureInvalidate() {
	}

	public boolean isMipMapEnabled() {
		return false;
	}

	public boolean bind() {
		return false;
	}

	/** Size padded to powers of two. */
	public static void solvePaddedSize(int width, int height, int[] size, boolean mipmap) {
		size[0] = Shared.nextPowerOf2(width);
		size[1] = Shared.nextPowerOf2(height);
	}
}
