/*
 * Turns the context's signed alpha into a one-axis blur offset on the shared blur shader: positive
 * alpha is horizontal, anything else is vertical.
 */
package com.go.gl.graphics.ext;

import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;

/**
 * Set the blur offset.
 *
 */
class BlurOffsetRenderable implements Renderable{
	@Override
	public void run(long drawingTime, RenderContext context) {
		BlurShader blurShader = ((BlurShaderWrapper)context.shader).getBoundShader();
		if(blurShader != null) {
			float x, y;
			// For example, alpha 0.5 gives (0.5, 0), alpha -0.25 gives (0, 0.25), and zero gives
			// (0, 0).
			if(context.alpha > 0) {
				x = context.alpha;
				y = 0f;
			} else {
				x = 0f;
				y = - context.alpha;
			}
			blurShader.setInvTargetSize(x, y);
		}
	}
}
