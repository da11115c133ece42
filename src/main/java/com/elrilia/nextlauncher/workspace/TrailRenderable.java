/*
 * Issues the GL draw calls for a GestureTrail's ribbon when the canvas runs it with the texture
 * and shader set in the context. It returns without drawing if either one cannot be bound.
 * Otherwise it reads drawStart and both buffers under the trail's buffer lock, then draws the body
 * as a triangle strip and the end as one triangle.
 */
package com.elrilia.nextlauncher.workspace;

import android.opengl.GLES20;

import com.go.gl.graphics.GLError;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;
import com.go.gl.graphics.TextureShader;

class TrailRenderable implements Renderable {
    final GestureTrail trail;

    TrailRenderable(GestureTrail GestureTrail) {
        trail = GestureTrail;
    }

    @Override
    public void run(long drawingTime, RenderContext context) {
        if (context.texture == null || !context.texture.bind()) {
            return;
        }

        TextureShader shader = (TextureShader) context.shader;
        if (shader == null || !shader.bind()) {
            return;
        }

        shader.setMatrix(context.matrix, 0);
        int startIndex;
        synchronized (trail.vertexBuffer) {
            startIndex = trail.drawStart;
            shader.setPosition(trail.vertexBuffer, 3);
            shader.setTexCoord(trail.texCoordBuffer, 2);
        }

        // The strip covers the vertex pairs of points from drawStart up to the second newest; for
        // example, drawStart 7 with trailLength 10 draws vertices 14 to 17.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, startIndex * 2,
                (trail.trailLength - startIndex - 1) * 2);
        // One triangle made of the newest point's two vertices and the tip vertex stored after
        // them.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, (GestureTrail.trailLength - 1) * 2, 3);
        GLError.clearGLError();
    }
}
