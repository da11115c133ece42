/*
 * Uploads the context's alpha as blur strength and its color as blur tint to the shared blur
 * shader, but only when that shader binds.
 */
package com.go.gl.graphics.ext;

import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

/**
 * Set the strength and color of the blur.
 */
class BlurColorRenderable implements Renderable{
	@ Override
	public void run(long drawingTime, RenderContext context) {
		BlurShader blurShader = ((BlurShaderWrapper)context.shader).getBoundShader();
		if(blurShader != null) {
			blurShader.setStrength(context.alpha);
			blurShader.setColor(context.color);
		}
	}
}
