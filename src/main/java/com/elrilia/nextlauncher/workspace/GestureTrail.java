/*
 * Keeps a limited history of touch points and renders it as a textured ribbon that follows the
 * finger. onTouchEvent adds points at the newest end of the points array and widens the visible
 * range. truncateAt cuts the trail back to a point it passes near. draw turns the visible points
 * into ribbon vertices, copies them into the shared buffers and queues TrailRenderable, which
 * reads those buffers under the same lock. Each point added by a touch calls the invalidate
 * callback.
 */
package com.elrilia.nextlauncher.workspace;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.go.gl.graphics.BitmapTexture;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;
import com.go.gl.graphics.TextureListener;
import com.go.gl.graphics.TextureShader;
import com.go.gl.util.IBufferFactory;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.DensityUtil;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class GestureTrail implements TextureListener {
    /**
     * Number of point slots: enough for the longest trail at the point spacing, plus five spare
     * slots.
     */
    public static final int trailLength = GestureArrangeLayer.trailMaxLength / GestureArrangeLayer.trailPointSpacing + 5;

    private static final int halfLineWidth = DensityUtil.dipToPx(4.0F);

    Context context;
    BitmapTexture texture;
    private InvalidateCallback listener;

    /**
     * Index of the oldest visible point; visible points run from here to slot trailLength - 1,
     * which holds the newest. It equals trailLength when nothing is visible.
     */
    int visibleStart;
    /**
     * Copy of visibleStart taken together with the buffers, so the renderer pairs the start index
     * with the vertex data built from it.
     */
    int drawStart;

    /**
     * Holds x, negated screen y and z for each slot.
     */
    float[] points = new float[trailLength * 3];
    /**
     * Two vertices per point, one on each side of the path, plus one tip vertex at the end; the z
     * entries are never written and stay zero.
     */
    float[] vertices = new float[(trailLength * 2 + 1) * 3];

    FloatBuffer vertexBuffer;

    float[] texCoords = new float[(trailLength * 2 + 1) * 2];

    FloatBuffer texCoordBuffer;

    boolean touching;

    boolean dirty = false;

    float[] defaultTexCoords = { 0, 0, 0, 0, 1, 0, 1, 1 };

    private final Renderable trailRenderable = new TrailRenderable(this);

    public GestureTrail(Context context, InvalidateCallback callback) {
        this.context = context;
        listener = callback;

        visibleStart = trailLength;
        touching = false;
        loadTexture();
        vertexBuffer = IBufferFactory.newFloatBuffer(vertices);
        texCoordBuffer = IBufferFactory.newFloatBuffer(texCoords);
    }

    /**
     * Slides the visible run one slot toward index zero, so it fills visibleStart - 1 to
     * trailLength - 2 and frees the newest slot; callers then write the new point and adjust
     * visibleStart.
     */
    private void shiftPoints() {
        for (int i = visibleStart - 1; i < trailLength - 1; i++) {
            points[i * 3] = points[i * 3 + 3];
            points[i * 3 + 1] = points[i * 3 + 4];
            points[i * 3 + 2] = points[i * 3 + 5];
        }
    }

    /**
     * Scans from the newest point back to the oldest for the first point within trailPointSpacing
     * of (x, y). That point becomes the newest, every point after it is dropped, and older points
     * shift up to follow it. For example, with trailLength 10, visibleStart 5 and a match at slot
     * 7, slots 7, 6 and 5 move to 9, 8 and 7, and visibleStart becomes 7. If nothing matches, the
     * trail is unchanged.
     */
    public void truncateAt(float x, float y) {
        int index = -1;
        boolean truncate = false;
        for (int i = trailLength - 1; i >= visibleStart - 1; i--) {
            if (truncate) {
                // Each older point moves up by the number of dropped slots, trailLength - 1 -
                // index.
                points[(trailLength + i - 1 - index) * 3] = points[i * 3];
                points[(trailLength + i - 1 - index) * 3 + 1] = points[i * 3 + 1];
                points[(trailLength + i - 1 - index) * 3 + 2] = points[i * 3 + 2];
            } else {
                // Stored y is negated, so adding the screen y gives the y difference.
                if (Math.hypot(points[i * 3] - x, points[i * 3 + 1] + y) < GestureArrangeLayer.trailPointSpacing) {
                    truncate = true;
                    points[(trailLength - 1) * 3] = points[i * 3];
                    points[(trailLength - 1) * 3 + 1] = points[i * 3 + 1];
                    points[(trailLength - 1) * 3 + 2] = points[i * 3 + 2];
                    index = i;
                }
            }
        }
        if (truncate) {
            visibleStart += trailLength - 1 - index;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float x = event.getX();
        float y = event.getY();
        switch (action) {
        // A new press starts a fresh trail: earlier points fall outside the visible range, which
        // now holds only this touch point.
        case MotionEvent.ACTION_DOWN:
            if (!touching) {
                touching = true;
                shiftPoints();
                points[(trailLength - 1) * 3] = x;
                points[(trailLength - 1) * 3 + 1] = -y;
                points[(trailLength - 1) * 3 + 2] = 0;
                visibleStart = trailLength - 1;
                notifyInvalidate();
            }
            break;
        case MotionEvent.ACTION_UP:
            touching = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (touching) {
                shiftPoints();
                points[(trailLength - 1) * 3] = x;
                points[(trailLength - 1) * 3 + 1] = -y;
                points[(trailLength - 1) * 3 + 2] = 0;

                // Each move makes one more point visible; visibleStart does not go below zero.
                if (visibleStart > 0)
                    visibleStart--;
                notifyInvalidate();
            }
            break;
        }
        return false;
    }

    public void stopTouch() {
        touching = false;
    }

    private void loadTexture() {
        BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(
                R.drawable.gesture_track);
        texture = BitmapTexture.createSharedTexture(drawable.getBitmap());
    }

    /**
     * Builds the ribbon. The oldest visible point puts both side vertices on the point itself, so
     * the tail tapers to nothing. Each later point is offset by halfLineWidth along the normal of
     * the segment from its predecessor. The extra last vertex sits on the newest point.
     */
    private void updateVertices() {
        float vt, nx, ny;

        vertices[visibleStart * 6] = points[visibleStart * 3];
        vertices[visibleStart * 6 + 1] = points[visibleStart * 3 + 1];

        vertices[visibleStart * 6 + 3] = points[visibleStart * 3];
        vertices[visibleStart * 6 + 4] = points[visibleStart * 3 + 1];

        texCoords[visibleStart * 4] = defaultTexCoords[0];
        texCoords[visibleStart * 4 + 1] = defaultTexCoords[1];
        texCoords[visibleStart * 4 + 2] = defaultTexCoords[2];
        texCoords[visibleStart * 4 + 3] = defaultTexCoords[3];

        // update triangle points
        for (int i = visibleStart + 1; i < trailLength; i++) {
            vt = (float) Math.atan2(points[i * 3 + 1] - points[(i - 1) * 3 + 1],
                    points[i * 3] - points[(i - 1) * 3]);
            // (sin, -cos) of the segment angle is the unit normal, a quarter turn from the segment
            // direction; for a rightward segment (angle 0) it is (0, -1).
            nx = FloatMath.sin(vt) * halfLineWidth;
            ny = -FloatMath.cos(vt) * halfLineWidth;

            vertices[i * 6] = points[i * 3] + nx;
            vertices[i * 6 + 1] = points[i * 3 + 1] + ny;

            vertices[i * 6 + 3] = points[i * 3] - nx;
            vertices[i * 6 + 4] = points[i * 3 + 1] - ny;

            // u alternates 0, 1, 0 and so on, counted from the oldest point, so the texture runs
            // forward and back across alternate segments; v is 0 on one side of the ribbon and 1
            // on the other.
            int m = (i - visibleStart) % 2;

            texCoords[i * 4] = m;
            texCoords[i * 4 + 1] = 0f;
            texCoords[i * 4 + 2] = m;
            texCoords[i * 4 + 3] = 1f;
        }

        vertices[trailLength * 6] = points[(trailLength - 1) * 3];
        vertices[trailLength * 6 + 1] = points[(trailLength - 1) * 3 + 1];

        // The tip takes the u parity the next point would have, and v 0.5 places it midway across
        // the texture.
        texCoords[trailLength * 4] = (trailLength - visibleStart) % 2;
        texCoords[trailLength * 4 + 1] = 0.5f;
    }

    public boolean isEmpty() {
        return visibleStart > 0 ? false : true;
    }

    public void draw(GLCanvas canvas) {
        // Draws only when at least two points are visible.
        if (visibleStart < trailLength - 1) {
            updateVertices();

            // onTextureInvalidate clears the texture, and it is recreated here on the next draw.
            if (texture == null) {
                loadTexture();
            }

            // Buffers and drawStart are written under the lock that TrailRenderable takes when
            // reading them, so it never sees a half-copied set.
            synchronized (vertexBuffer) {
                drawStart = visibleStart;

                ((Buffer) vertexBuffer).clear();
                vertexBuffer.put(vertices);
                ((Buffer) vertexBuffer).flip();

                ((Buffer) texCoordBuffer).clear();
                texCoordBuffer.put(texCoords);
                ((Buffer) texCoordBuffer).flip();
            }

            TextureShader shader = TextureShader.getShader(2);
            if (shader != null) {
                RenderContext context = RenderContext.acquire();
                context.shader = shader;
                context.texture = texture;

                canvas.getFinalMatrix(context);
                canvas.setCullFaceEnabled(false);
                canvas.addRenderable(trailRenderable, context);
                canvas.setCullFaceEnabled(true);
            }
        }
    }

    private void notifyInvalidate() {
        if (listener != null) {
            listener.invalidate();
        }
    }

    @Override
    public void onTextureInvalidate() {
        // Releases the texture and clears the field so the next draw reloads it.
        if (texture != null) {
            texture.onTextureInvalidate();
            texture = null;
        }
    }
}
