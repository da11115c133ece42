/*
 * Gives every wrapper one lazily created blur shader: onRender binds it and loads the context
 * matrix, and the blur renderables reach it through getBoundShader to set uniforms.
 */
package com.go.gl.graphics.ext;

import android.content.res.Resources;

import com.go.gl.graphics.GLShaderProgram;
import com.go.gl.graphics.GLShaderWrapper;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.TextureManager;

class BlurShaderWrapper extends GLShaderWrapper {
	/**
	 * Static, so all wrappers share it; ensureShader creates it once and registers it with the
	 * texture manager.
	 */
	private static BlurShader blurShader;
	
	public BlurShaderWrapper(Resources res) {
		ensureShader(res);		
	}
	
	static void ensureShader(Resources res) {
		if (blurShader == null) {
			blurShader = new BlurShader(res, "blur.vert", "blur.frag");
			TextureManager.getInstance().registerTextureListener(blurShader);
		}
	}
	
	@Override
	protected boolean onProgramCreated() {
		return true;
	}
	
	@Override
	public GLShaderProgram onRender(RenderContext context) {
		// Stays null when the shared shader is missing or fails to bind, so the caller gets no
		// program to draw with.
		GLShaderProgram out = null;
		
		if (blurShader != null && blurShader.bind()) {
			blurShader.setMatrix(context.matrix, 0);
			out = blurShader;
		}

		return out;
	}
	
	@Override
	protected void onProgramBind() {
		//do nothing
	}
	
	@Override
	public void onDraw(RenderContext context) {
		//do nothing
	}
	
	@Override
	public void onTextureInvalidate() {
		super.onTextureInvalidate();
		// Passes the invalidation on to the shared shader as well.
		blurShader.onTextureInvalidate();
	}
	
	/**
	 * Returns the shared blur shader if it exists and could be bound, otherwise null.
	 */
	BlurShader getBoundShader() {
		if(blurShader == null || !blurShader.bind()) {
			return null;
		}
		return blurShader;
	}
}
