/*
 * Issues the GL draws for a RockerTouchHelper trail. It binds the texture and shader from the
 * render context, reads the owner's start index and buffers under its lock, then draws.
 */
package com.elrilia.nextlauncher.workspace;

import android.opengl.GLES20;

import com.go.gl.graphics.GLError;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;
import com.go.gl.graphics.TextureShader;

class TrailRenderable2 implements Renderable {
	final RockerTouchHelper owner;
	TrailRenderable2(RockerTouchHelper helper) {
		owner = helper;
	}
	
	@Override
	public void run(long currentAnimationTime, RenderContext rc) {
		if (rc.texture == null || !rc.texture.bind())
			return;
		TextureShader shader = (TextureShader) rc.shader;
		if (shader == null) {
			return;
		}
		if (shader.bind()) {
			shader.setMatrix(rc.matrix, 0);
			int start;
			synchronized (owner.vertexBuffer) {
				start = owner.drawStart;
				shader.setPosition(owner.vertexBuffer, 3);
				shader.setTexCoord(owner.texCoordBuffer, 2);
			}
			// The strip covers vertices drawStart*2 through 125, two per point. The second call
			// draws the tail triangle from vertices 126, 127 and 128.
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, start * 2, (64 - start - 1) * 2);
			GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 126, 3);
			GLError.clearGLError();
		}
	}
}
