/*
 * Animates the hand-off between two page effects by drawing every page around a chain of hinge
 * points. The spacing, turn angles, tilt, vertical offset and depth scale of that chain are
 * blended between a start effect and an end effect. configure must run first: it builds both
 * effects from mode numbers, reads page size and counts from the host, and records the blend
 * endpoints. setProgress then moves the blend. draw lays out the hinge points and draws pages from
 * the farthest one to the center index, handing each page's position and rotation to the host
 * before the host draws it.
 */
package com.elrilia.nextlauncher.preview;

import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.GLCanvas;

public class CarouselRenderer {
    private static final int MAX_ITEMS = 10;
    private static final int POINT_DIMS = 3;
    private static final double PI_HALF = Math.PI / 2;
    /**
     * 1 keeps full depth scale, 2 fades alphaFactor in from 0 and 3 fades it out from 1; any other
     * value leaves alphaFactor untouched.
     */
    private int mode;
    private float progress;
    /**
     * Multiplies the origin's z in layoutPoints and draw, so 0 flattens the anchor depth to 0 and
     * 1 keeps the effect's own depth.
     */
    private float alphaFactor;
    private float[] anchorPoint = new float[3];
    private float spacing;
    private float startSpacing;
    private float endSpacing;
    private float tiltAngle;
    private float startTilt;
    private float endTilt;
    private int startOffset;
    private int endOffset;
    private int currentOffset;
    private int itemWidth;
    private int itemHeight;
    private int centerIndex;
    private PageEffect startEffect;
    private PageEffect endEffect;
    private EffectHost host;
    private float[] tempPosition = new float[3];
    Transformation3D cameraTransform = new Transformation3D();
    private float[] eyePosition = new float[4];
    private Transformation3D itemTransform = new Transformation3D();
    private float[] itemOffset = new float[4];
    private float[] itemPosition = new float[4];
    /**
     * One x,y,z hinge per page: page i spans from itemPoints[i] toward the next point along its
     * turn angle.
     */
    private float[][] itemPoints = new float[MAX_ITEMS][POINT_DIMS];
    private int itemCount = 2;

    public CarouselRenderer(EffectHost host) {
        this.host = host;
    }

    /**
     * The two effects are chosen by number: 1 is CylinderCarousel, 2 is CylinderEffect2 and 3 is
     * CylinderEffect; any other number leaves that effect field unchanged.
     */
    public void configure(int startMode, int endMode, int mode) {
        switch (startMode) {
            case 1:
                startEffect = new CylinderCarousel(host);
                break;
            case 2:
                startEffect = new CylinderEffect2(host);
                break;
            case 3:
                startEffect = new CylinderEffect(host);
                break;
            default:
                break;
        }
        switch (endMode) {
            case 1:
                endEffect = new CylinderCarousel(host);
                break;
            case 2:
                endEffect = new CylinderEffect2(host);
                break;
            case 3:
                endEffect = new CylinderEffect(host);
                break;
            default:
                break;
        }
        itemCount = host.getScreenTotal();
        // Clamps the total to 2..10, so a total of 1 becomes 2 and 14 becomes 10, keeping every
        // index inside itemPoints.
        itemCount = Math.min(MAX_ITEMS, Math.max(POINT_DIMS - 1, itemCount));
        itemWidth = host.getMarginTop();
        itemHeight = host.getMarginLeft();
        int width = host.getWidth();
        int height = host.getHeight();
        centerIndex = host.getSpacing();
        // A center outside 0..9 falls back to 0, since it indexes itemPoints directly.
        if (centerIndex < 0 || centerIndex > 9) {
            centerIndex = 0;
        }
        endEffect.setupLayout(itemWidth, itemHeight, width, height, centerIndex);
        startEffect.setupLayout(itemWidth, itemHeight, width, height, centerIndex);
        startSpacing = startEffect.getPageExtent();
        endSpacing = endEffect.getPageExtent();
        anchorPoint = startEffect.getOrigin();
        // getCurrentIndex is read here as the tilt in degrees; CylinderEffect reports 10.
        startTilt = startEffect.getCurrentIndex();
        endTilt = endEffect.getCurrentIndex();
        this.mode = mode;
        progress = 0.0f;
        spacing = startSpacing;
        tiltAngle = startTilt;
        // Offsets are y translations blended by setProgress. Mode 2 rises from the end effect's
        // top bound to its bottom bound, and mode 3 goes from the start effect's bottom bound to
        // its top bound. Mode 1 sets both bounds but leaves currentOffset as it was until
        // setProgress runs.
        switch (this.mode) {
            case 1:
                alphaFactor = 1.0f;
                startOffset = startEffect.getBottomBound();
                endOffset = endEffect.getBottomBound();
                break;
            case 2:
                alphaFactor = 0.0f;
                startOffset = endEffect.getTopBound();
                endOffset = endEffect.getBottomBound();
                currentOffset = startOffset;
                break;
            case 3:
                alphaFactor = 1.0f;
                startOffset = startEffect.getBottomBound();
                endOffset = startEffect.getTopBound();
                currentOffset = startOffset;
                break;
            default:
                break;
        }
    }

    /**
     * Linear blend: startSpacing 100, endSpacing 140 and value 0.25 give spacing 110.
     * currentOffset is truncated to an int.
     */
    public void setProgress(float value) {
        progress = value;
        spacing = startSpacing + ((endSpacing - startSpacing) * value);
        tiltAngle = startTilt + ((endTilt - startTilt) * value);
        currentOffset = (int) (startOffset + ((endOffset - startOffset) * value));
        switch (mode) {
            case 1:
                alphaFactor = 1.0f;
                break;
            case 2:
                alphaFactor = value;
                break;
            case 3:
                alphaFactor = 1.0f - value;
                break;
            default:
                break;
        }
    }

    public void reset() {
    }

    /**
     * Blends the two effects' turn angles for one page, in radians, at the current progress: 0 and
     * π/3 at progress 0.5 give π/6.
     */
    private double angleOf(int index) {
        double startAngle = startEffect.getScrollRatio(index);
        return startAngle + (progress * (endEffect.getScrollRatio(index) - startAngle));
    }

    /**
     * Chains hinge points outward from centerIndex. sin(π/2+a) equals cos a and cos(π/2+a) equals
     * −sin a, so each step moves spacing·cos a along x and −spacing·sin a along z. With a = 0 the
     * step is pure x; with a = π/3 and spacing 100 it is about 50 in x and −86.6 in z.
     */
    private void layoutPoints() {
        float[] anchor = this.anchorPoint;
        float[] origin = startEffect.getOrigin();
        // Scales the z of the array returned by getOrigin, in place, by the fade factor.
        origin[2] = origin[2] * alphaFactor;
        int total = itemCount;
        if (!(total <= MAX_ITEMS && total >= 0)) {
            total = 5;
        }
        // The center hinge is a copy, so later writes to itemPoints leave the effect's origin
        // alone; it starts half a spacing left, so the center page straddles the origin.
        itemPoints[centerIndex] = origin.clone();
        itemPoints[centerIndex][0] = itemPoints[centerIndex][0] - (spacing / 2.0f);
        for (int idx = centerIndex + 1; idx < total; idx++) {
            double angle = angleOf(idx - 1);
            itemPoints[idx][0] = (float) ((((double) spacing) * Math.sin(PI_HALF + angle)) + ((double) itemPoints[idx - 1][0]));
            itemPoints[idx][1] = itemPoints[idx - 1][1];
            float[] point = itemPoints[idx];
            double prevZ = (double) itemPoints[idx - 1][2];
            double step = (double) spacing;
            point[2] = (float) ((Math.cos(PI_HALF + angle) * step) + prevZ);
        }
        // The page just left of center shares the center hinge, and pages further left step
        // backward using the angle of the page to their right.
        if (centerIndex > 0) {
            itemPoints[centerIndex - 1] = itemPoints[centerIndex].clone();
        }
        for (int idx = centerIndex - 2; idx >= 0; idx--) {
            double angle2 = angleOf(idx + 1);
            itemPoints[idx][0] = (float) (((double) itemPoints[idx + 1][0]) - (((double) spacing) * Math.sin(PI_HALF + angle2)));
            itemPoints[idx][1] = itemPoints[idx + 1][1];
            float[] point = itemPoints[idx];
            double nextZ = (double) itemPoints[idx + 1][2];
            double step = (double) spacing;
            point[2] = (float) (nextZ - (Math.cos(PI_HALF + angle2) * step));
        }
    }

    /**
     * Returns the middle of a page by averaging its hinge with the point one spacing along its
     * turn (backward for pages left of center). Only x and z are written, and the result is the
     * shared tempPosition array, reused on each call. This also repoints anchorPoint at that
     * hinge.
     */
    private float[] computePosition(int index) {
        anchorPoint = itemPoints[index];
        float[] pos = tempPosition;
        double angle = angleOf(index);
        if (index < centerIndex) {
            pos[0] = (float) (((double) anchorPoint[0]) - (((double) spacing) * Math.sin(PI_HALF + angle)));
            double anchorZ = (double) anchorPoint[2];
            double step = (double) spacing;
            pos[2] = (float) (anchorZ - (Math.cos(PI_HALF + angle) * step));
        } else {
            pos[0] = (float) ((((double) spacing) * Math.sin(PI_HALF + angle)) + ((double) anchorPoint[0]));
            double anchorZ = (double) anchorPoint[2];
            double step = (double) spacing;
            pos[2] = (float) ((Math.cos(PI_HALF + angle) * step) + anchorZ);
        }
        pos[0] = (pos[0] + anchorPoint[0]) / 2.0f;
        pos[2] = (pos[2] + anchorPoint[2]) / 2.0f;
        return pos;
    }

    public void draw(GLCanvas canvas) {
        Transformation3D camera = cameraTransform;
        float[] eye = eyePosition;
        Transformation3D item = itemTransform;
        float[] offset = itemOffset;
        float[] position = itemPosition;
        // Starts from the page opposite the center: with 5 pages and centerIndex 0, front is 2 and
        // back is 3.
        int front = (centerIndex + (itemCount / 2)) % itemCount;
        int next = front + 1;
        int back = next >= itemCount ? next - itemCount : next;
        int remaining = itemCount;
        float[] anchor = anchorPoint;
        float[] origin = startEffect.getOrigin();
        origin[2] = origin[2] * alphaFactor;
        // Applies the blended vertical offset, then tilts about the x axis through the page's top
        // edge at the origin depth.
        canvas.translate(0.0f, (float) currentOffset, 0.0f);
        canvas.translate(0.0f, (float) (-itemHeight / 2), origin[2]);
        canvas.rotateAxisAngle(tiltAngle, 1.0f, 0.0f, 0.0f);
        canvas.translate(0.0f, (float) (itemHeight / 2), -origin[2]);
        // The eye position read from this matrix is passed to the host for every page.
        canvas.getMatrix(camera);
        camera.getEyePosition(eye, 0);
        layoutPoints();
        while (remaining > 0) {
            // The page farther from the center index is drawn first, so nearer pages end up on top.
            int nextFront;
            // With 5 pages and center 0 the loop draws pages 3, 2, 4, 1, 0. front walks down and
            // back walks up with wrap-around. On a tie the back page is drawn while front is kept
            // for the next round.
            if (distanceFromCenter(front) > distanceFromCenter(back)) {
                nextFront = front - 1;
                if (nextFront < 0) {
                    nextFront += itemCount;
                }
            } else {
                int nextBack = back + 1;
                if (nextBack >= itemCount) {
                    int wrapped = nextBack - itemCount;
                    int old = back;
                    back = wrapped;
                    nextFront = front;
                    front = old;
                } else {
                    int old = back;
                    back = nextBack;
                    nextFront = front;
                    front = old;
                }
            }
            int save = canvas.save();
            tempPosition = computePosition(front);
            // Converts radians to degrees: angle·180/π.
            float angle = (float) (((angleOf(front) * 360.0d) / Math.PI) / 2.0d);
            float extraZ = 0.0f;
            // With only two pages, the first page drawn is pushed in z by twice the
            // CylinderCarousel's center offset. The push is scaled by progress when that effect is
            // the end and by 1−progress when it is the start.
            if (itemCount <= 2 && remaining == 2) {
                if (endEffect instanceof CylinderCarousel) {
                    extraZ = progress * 2.0f * endEffect.getCenterOffset();
                } else if (startEffect instanceof CylinderCarousel) {
                    extraZ = (1.0f - progress) * 2.0f * startEffect.getCenterOffset();
                }
            }
            canvas.translate(tempPosition[0], tempPosition[1] + ((float) (itemHeight / 2)), extraZ + tempPosition[2]);
            position[0] = tempPosition[0];
            position[1] = tempPosition[1] + ((float) (itemHeight / 2));
            position[2] = tempPosition[2];
            canvas.rotateAxisAngle(angle, 0.0f, 1.0f, 0.0f);
            item.setRotateAxisAngle(angle, 0.0f, 1.0f, 0.0f);
            offset[0] = (float) (-itemWidth / 2);
            offset[1] = 0.0f;
            offset[2] = 0.0f;
            canvas.translate((float) (-itemWidth / 2), offset[1], 0.0f);
            // The host gets the page center, its y-axis rotation, the shift to the page's left
            // edge and the eye, matching the canvas transforms just applied.
            host.applyCameraTransform(position, item, offset, eye);
            host.drawScreen(canvas, front);
            canvas.restoreToCount(save);
            remaining--;
            front = nextFront;
        }
        // Nothing in draw saves before the offset and tilt, so this restore pops a save made by
        // the caller.
        canvas.restore();
    }

    /**
     * Circular distance from the center for indexes at or after it: with 5 pages and center 1,
     * index 4 gives min(|4−6|, |4−1|) = 2.
     */
    private float distanceFromCenter(int index) {
        return Math.min(Math.abs(index - (itemCount + centerIndex)), Math.abs(index - centerIndex));
    }
}
