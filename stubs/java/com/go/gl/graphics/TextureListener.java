// Stand-in for the OpenGL renderer: it draws nothing and holds no GL objects.
package com.go.gl.graphics;

/** Told when the GL context is lost and textures must be rebuilt. */
public interface TextureListener {
	void onTextureInvalidate();
}
