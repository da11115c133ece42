// Stand-in for the OpenGL renderer: it draws nothing and holds no GL objects.
package com.go.gl.graphics;

import java.util.ArrayList;

public class TextureManager {
	private static final TextureManager INSTANCE = new TextureManager();
	private final ArrayList<TextureListener> mListeners = new ArrayList<TextureListener>();

	public static TextureManager getInstance() {
		return INSTANCE;
	}

	public void registerTextureListener(TextureListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unRegisterTextureListener(TextureListener listener) {
		mListeners.remove(listener);
	}
}
