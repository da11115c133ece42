/*
 * Lays the host's pages out on a cylinder, each page turned 60° about the y axis past the previous
 * one. The current screen is drawn separately on top, with its own offset, wobble and depth.
 * computeLayout derives the gap, radius and per-page step from the page width. The progress
 * methods blend depth, scale, tilt and slide between a hidden, tilted pose and a flat resting
 * pose. In states 1 and 2, set by resetForEdge and setOutgoingState, drawing is handed to a
 * CarouselRenderer that blends one effect into another, and the enter and exit progress calls
 * drive it too.
 */
package com.elrilia.nextlauncher.preview;

import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLContentView;
import com.go.gl.view.GLView;

public class CylinderEffect extends PageEffect {
    private static final int NUM_ITEMS = 10;
    int pageWidth;
    int pageHeight;
    float centerX;
    float centerY;
    float cameraDepth;
    /**
     * Distance from the cylinder axis to each page plane, set by computeLayout or setupLayout.
     */
    float radius;
    /**
     * Distance from the axis to a page's edge plus half the gap.
     */
    float arcRadius;
    float baseZ;
    float arcDepth;
    float offsetX;
    float offsetY;
    float offsetZ;
    int screenWidth;
    int screenHeight;
    float rotationX;
    int itemCount;
    float slideOffset;
    float angleOffset;
    float rotationZ;
    int gap;
    /**
     * The y just past the lower view edge at the arc depth, set by setSnapState and setEndState;
     * it is the drop target of animateInward and animateOutward.
     */
    float bottomY;
    float pageSpread;
    /**
     * 1 and 2 make drawEffect delegate to the carousel; resetState and setHiddenState set 3, which
     * draws the cylinder.
     */
    private int state;
    /**
     * Horizontal distance between neighboring page slots: the page width plus the gap.
     */
    int itemStep;
    EffectHost host;
    /**
     * Shared array returned by getOrigin and rewritten on each call.
     */
    float[] anchor = new float[3];
    float[] tempAnchor = new float[3];
    float[] angleTable = new float[NUM_ITEMS];
    Transformation3D viewTransform = new Transformation3D();
    /**
     * Holds the eye position in drawEffect and receives the frustum plane in setSnapState and
     * setEndState.
     */
    private float[] frustumPlane = new float[4];
    private Transformation3D itemRotation = new Transformation3D();
    private Transformation3D tmpTranslate = new Transformation3D();
    private Transformation3D tmpRotate = new Transformation3D();
    private float[] itemPos = new float[4];
    private float[] itemOffset = new float[4];
    float scaleFactor = 0.6f;
    int spacingUnit = 1;
    private float slideX = 0.0f;
    private int tiltDegrees = 0;
    private float projectScale;
    private final float minScale = 0.1f;
    private float scaleRatio = 0.85f;
    private boolean flipped = false;
    /**
     * Pages before this index lie flat; the next two steps past it sweep around the arc.
     */
    private int scrollIndex;
    private float scrollOffset;
    private CarouselRenderer carousel;
    private float savedX;
    private float savedY;
    private float tiltOffset;

    public CylinderEffect(EffectHost host) {
        this.host = host;
        if (this.host != null) {
            scaleFactor = this.host.getDefaultScale();
        }
        carousel = new CarouselRenderer(host);
    }

    @Override
    public void drawEffect(GLCanvas canvas) {
        if (state == 1 || state == 2) {
            carousel.draw(canvas);
            return;
        }
        canvas.translate(centerX, centerY, baseZ);
        if (rotationX != 0.0f) {
            canvas.rotateAxisAngle(rotationX, 1.0f, 0.0f, 0.0f);
        }
        canvas.translate(0.0f, (float) (-pageHeight / 2), radius);
        canvas.rotateAxisAngle((float) tiltDegrees, 1.0f, 0.0f, 0.0f);
        canvas.translate(0.0f, (float) (pageHeight / 2), -radius);
        float[] itemPosArr = itemPos;
        float[] offsetArr = itemOffset;
        Transformation3D rotation = itemRotation;
        float leftX = (float) (-pageWidth / 2);
        offsetArr[0] = leftX;
        float topY = (float) (pageHeight / 2);
        offsetArr[1] = topY;
        offsetArr[2] = 0.0f;
        Transformation3D view = viewTransform;
        float[] eyeArr = frustumPlane;
        canvas.getMatrix(view);
        view.getEyePosition(eyeArr, 0);
        // Pages are drawn from the last index down to one before scrollIndex, so higher pages go
        // first. The current screen is skipped here and drawn last, on top.
        int first = scrollIndex - 1 > 0 ? scrollIndex - 1 : 0;
        for (int idx = itemCount - 1; idx >= first; idx--) {
            if (host.getCurrentScreen() != idx) {
                int save = canvas.save();
                float position = host.getPageAngle(idx) + scrollOffset;
                float angle = computeAngle(position);
                // Pages before scrollIndex lie flat in a row to the left, unrotated: with
                // scrollIndex 3 and itemStep 500, position 1.5 is shifted by −750.
                if (position < scrollIndex) {
                    int shift;
                    int shiftX = shift = (int) ((position - ((float) scrollIndex)) * ((float) itemStep));
                    canvas.translate((float) shift, 0.0f, radius);
                    itemPosArr[0] = (float) shiftX;
                    itemPosArr[1] = 0.0f;
                    itemPosArr[2] = radius;
                    rotation.clear();
                    offsetArr[0] = leftX;
                    offsetArr[1] = topY;
                    offsetArr[2] = 0.0f;
                } else if (((float) (scrollIndex + 2)) < position) {
                    // Pages past scrollIndex+2 are turned the full 120° and then pushed along the
                    // turned x axis by computeOffsetX, continuing the row beyond the arc.
                    canvas.translate(slideX, 0.0f, 0.0f);
                    itemPosArr[0] = slideX;
                    itemPosArr[1] = 0.0f;
                    itemPosArr[2] = 0.0f;
                    canvas.rotateAxisAngle(angle, 0.0f, 1.0f, 0.0f);
                    rotation.setRotateAxisAngle(angle, 0.0f, 1.0f, 0.0f);
                    int shift = (int) (((position - ((float) scrollIndex)) - 2.0f) * ((float) itemStep));
                    int shiftJ;
                    int shiftX = shiftJ = computeOffsetX(position);
                    canvas.translate((float) shiftJ, 0.0f, radius);
                    offsetArr[0] = ((float) shiftX) + leftX;
                    offsetArr[1] = topY;
                    offsetArr[2] = radius + 0.0f;
                } else {
                    // Pages within two steps of scrollIndex sit on the cylinder: turned about the
                    // y axis at slideX, then moved out by radius.
                    itemPosArr[0] = slideX;
                    itemPosArr[1] = 0.0f;
                    itemPosArr[2] = 0.0f;
                    canvas.translate(slideX, 0.0f, 0.0f);
                    canvas.rotateAxisAngle(angle, 0.0f, 1.0f, 0.0f);
                    rotation.setRotateAxisAngle(angle, 0.0f, 1.0f, 0.0f);
                    canvas.translate(0.0f, 0.0f, radius);
                    offsetArr[0] = leftX;
                    offsetArr[1] = topY;
                    offsetArr[2] = radius + 0.0f;
                }
                // Moves to the page's top-left corner; offsetArr carries the same shift to the
                // host.
                canvas.translate(leftX, topY, 0.0f);
                host.applyCameraTransform(itemPosArr, rotation, offsetArr, eyeArr);
                host.drawScreen(canvas, idx);
                canvas.restoreToCount(save);
            }
        }
        // Pops a save made by the caller; the current screen is then drawn under a fresh save.
        canvas.restore();
        if (host.getCurrentScreen() != -1) {
            int save = canvas.save();
            // The current screen gets the same tilt about its top edge, at depth baseZ+radius, as
            // the arc, whether or not flipped is set.
            if (!flipped) {
                canvas.translate(centerX, centerY - ((float) (pageHeight / 2)), baseZ + radius);
                canvas.rotateAxisAngle((float) tiltDegrees, 1.0f, 0.0f, 0.0f);
                canvas.translate(-centerX, (-centerY) + ((float) (pageHeight / 2)), -baseZ - radius);
            }
            if (flipped) {
                canvas.translate(centerX, centerY - pageHeight / 2, baseZ + radius);
                canvas.rotateAxisAngle((float) tiltDegrees, 1.0f, 0.0f, 0.0f);
                canvas.translate(-centerX, (-centerY) + ((float) (pageHeight / 2)), -baseZ - radius);
            }
            // Places the current screen at its own offset plus the host pivot, then applies the
            // rotationZ wobble.
            canvas.translate(offsetX + host.getPivotX(), offsetY - host.getPivotY(), offsetZ);
            if (rotationZ != 0.0f) {
                canvas.rotateAxisAngle(rotationZ, 0.0f, 0.0f, 1.0f);
            }
            canvas.translate(leftX, topY, 0.0f);
            canvas.getMatrix(view);
            view.getEyePosition(eyeArr, 0);
            // Only the eye is given for this screen; position, rotation and offset are null.
            host.applyCameraTransform(null, null, null, eyeArr);
            host.drawScreen(canvas, host.getCurrentScreen());
            canvas.restoreToCount(save);
        }
    }

    /**
     * Angle in degrees by position relative to scrollIndex: 0 below it, 120 above scrollIndex+2,
     * and otherwise 60° per step plus angleOffset. With scrollIndex 3, position 4 gives
     * 60+angleOffset.
     */
    private float computeAngle(float position) {
        return position < ((float) scrollIndex) ? 0.0f : position > ((float) (scrollIndex + 2)) ? 120.0f : ((position - ((float) scrollIndex)) * 60.0f) + angleOffset;
    }

    /**
     * Shift past the arc's end in pixels: scrollIndex 3, position 7, angleOffset 0 and itemStep
     * 500 give (7−3−2)·500 = 1000.
     */
    private int computeOffsetX(float position) {
        return (int) ((((position - ((float) scrollIndex)) - 2.0f) + (angleOffset / 60.0f)) * ((float) itemStep));
    }

    @Override
    public void initLayout(int screenW, int screenH, int pageW, int pageH) {
        itemCount = host.getScreenTotal();
        this.pageWidth = pageW;
        this.pageHeight = pageH;
        // The product and first division run in int arithmetic: screenW 1080, pageWidth 800 and
        // scaleFactor 0.6 give 19440/800 = 24, then 40.
        pageSpread = screenW * 18 / pageWidth / scaleFactor;
        centerX = (float) (screenW / 2);
        // The host must be a GLView, or the cast throws ClassCastException; without a root view,
        // cameraDepth keeps its previous value.
        GLContentView glRootView = ((GLView) host).getGLRootView();
        if (glRootView != null) {
            cameraDepth = glRootView.getDepthForProjectScale(scaleFactor);
        }
        // Uses the screenHeight field from setPageSize, not the screenH argument; −screenHeight/2
        // is an int division before scaling.
        centerY = -screenHeight / 2 * scaleRatio;
        offsetY = centerY;
        computeLayout();
    }

    /**
     * Progress 0 matches setHiddenState and 1 matches resetState: scale goes 0.85→1, depth
     * cameraDepth−radius→−radius and tilt 10°→0. slideX eases from 0 to
     * (itemCount−scrollIndex−1)·itemStep; 5 pages, scrollIndex 1 and step 500 give 1500.
     */
    @Override
    void setEnterProgress(float progress) {
        scaleRatio = InterpolatorFactory.lerp(0.85f, 1.0f, progress, 0.0f, 1.0f);
        centerY = -screenHeight / 2 * scaleRatio;
        offsetY = centerY;
        baseZ = InterpolatorFactory.lerp(cameraDepth - radius, -radius, progress, 0.0f, 1.0f);
        offsetZ = InterpolatorFactory.lerp(cameraDepth, 0.0f, progress, 0.0f, 1.0f);
        tiltDegrees = (int) InterpolatorFactory.lerp(10.0f, 0.0f, progress, 0.0f, 1.0f);
        slideX = InterpolatorFactory.cubicEaseInOut(0.0f, (float) ((itemCount - scrollIndex - 1) * itemStep), InterpolatorFactory.remapTime(0.0f, 1.0f, progress));
        carousel.setProgress(progress);
    }

    /**
     * Flat resting pose, equal to the end of setEnterProgress.
     */
    @Override
    void resetState() {
        scaleRatio = 1.0f;
        centerY = -screenHeight / 2 * scaleRatio;
        offsetY = centerY;
        baseZ = -radius;
        offsetZ = 0.0f;
        tiltDegrees = 0;
        slideX = (float) (((itemCount - scrollIndex) - 1) * itemStep);
        state = 3;
    }

    /**
     * Reverse of setEnterProgress, ending in the hidden, tilted pose.
     */
    @Override
    void applyExitProgress(float progress) {
        baseZ = InterpolatorFactory.lerp(-radius, cameraDepth - radius, progress, 0.0f, 1.0f);
        scaleRatio = InterpolatorFactory.lerp(1.0f, 0.85f, progress, 0.0f, 1.0f);
        centerY = -screenHeight / 2 * scaleRatio;
        offsetY = centerY;
        offsetZ = InterpolatorFactory.lerp(0.0f, cameraDepth, progress, 0.0f, 1.0f);
        tiltDegrees = (int) InterpolatorFactory.lerp(0.0f, 10.0f, progress, 0.0f, 1.0f);
        slideX = InterpolatorFactory.cubicEaseInOut((float) ((itemCount - 1 - scrollIndex) * itemStep), 0.0f, InterpolatorFactory.remapTime(0.0f, 1.0f, progress));
        carousel.setProgress(progress);
    }

    @Override
    void setHiddenState() {
        centerX = (float) (screenWidth / 2);
        baseZ = cameraDepth - radius;
        slideX = 0.0f;
        tiltDegrees = 10;
        scaleRatio = 0.85f;
        centerY = -screenHeight / 2 * scaleRatio;
        offsetY = centerY;
        state = 3;
    }

    /**
     * Four phases over progress windows. 0–0.3 turns angleOffset to 60°. 0.3–0.6 drops offsetY
     * from bottomY to center. 0.6–0.8 wobbles rotationZ between −8° and 8°. 0.8–1 moves offsetZ
     * from the arc depth to cameraDepth. computeLayout runs on each call, which also resets baseZ.
     */
    @Override
    void animateInward(float progress) {
        angleOffset = InterpolatorFactory.lerp(0.0f, 60.0f, InterpolatorFactory.remapTime(0.0f, 0.3f, progress));
        computeLayout();
        float remapTime = InterpolatorFactory.remapTime(0.3f, 0.6f, progress);
        offsetY = InterpolatorFactory.quadraticEaseIn(bottomY, -screenHeight / 2 * scaleRatio, remapTime);
        float remapTime2 = InterpolatorFactory.remapTime(0.6f, 0.8f, progress);
        rotationZ = InterpolatorFactory.lerp(-8.0f, 8.0f, InterpolatorFactory.getInterpolator(3).getInterpolation(remapTime2));
        float remapTime3 = InterpolatorFactory.remapTime(0.8f, 1.0f, progress);
        offsetZ = InterpolatorFactory.lerp(cameraDepth - radius, cameraDepth, remapTime3);
    }

    @Override
    void resetRotation() {
        computeLayout();
        slideOffset = 0.0f;
        rotationZ = 0.0f;
        angleOffset = 0.0f;
    }

    /**
     * Sets the flat pose, then a carousel from CylinderEffect2 into CylinderEffect in mode 2,
     * which fades in while rising; state 1 makes drawEffect delegate to it.
     */
    @Override
    public void resetForEdge(boolean leftEdge, boolean rightEdge) {
        scaleRatio = 1.0f;
        centerY = -screenHeight / 2 * scaleRatio;
        centerX = (float) (screenWidth / 2);
        baseZ = -radius;
        rotationX = 0.0f;
        offsetX = (float) (screenWidth / 2);
        offsetY = centerY;
        offsetZ = 0.0f;
        tiltDegrees = 0;
        carousel.configure(2, 3, 2);
        state = 1;
    }

    /**
     * Carousel from CylinderEffect into CylinderEffect2 in mode 3, which fades out; the scale is
     * 0.85 and the current screen sits at cameraDepth.
     */
    @Override
    public void setOutgoingState() {
        scaleRatio = 0.85f;
        centerX = (float) (screenWidth / 2);
        centerY = -screenHeight / 2 * scaleRatio;
        baseZ = -radius;
        rotationX = 0.0f;
        offsetX = (float) (screenWidth / 2);
        offsetY = centerY;
        offsetZ = cameraDepth;
        carousel.configure(3, 2, 3);
        state = 2;
    }

    @Override
    void setSnapState() {
        offsetX = (float) (screenWidth / 2);
        offsetZ = cameraDepth - radius;
        rotationZ = 0.0f;
        GLContentView glRootView = ((GLView) host).getGLRootView();
        // z is cleared before the frustum query; without a root view, bottomY and offsetY keep
        // their earlier values.
        frustumPlane[2] = 0.0f;
        if (glRootView != null) {
            glRootView.getFrustumZPlane(cameraDepth - radius, frustumPlane);
            // bottomY is the frustum's y at the arc depth plus one page height, which puts the
            // current screen just below view there.
            bottomY = frustumPlane[1] + ((float) pageHeight);
            offsetY = bottomY;
        }
    }

    @Override
    void setEndState() {
        offsetX = (float) (screenWidth / 2);
        offsetZ = cameraDepth;
        rotationZ = 0.0f;
        GLContentView glRootView = ((GLView) host).getGLRootView();
        frustumPlane[2] = 0.0f;
        if (glRootView != null) {
            glRootView.getFrustumZPlane(cameraDepth - radius, frustumPlane);
            // Uses the scaled page height here, and offsetY stays at center.
            bottomY = frustumPlane[1] + (((float) pageHeight) * scaleRatio);
            offsetY = centerY;
        }
    }

    /**
     * animateInward in reverse. 0–0.2 brings depth in. 0.2–0.4 wobbles. 0.4–0.7 drops to bottomY.
     * 0.7–1 slides back one itemStep while angleOffset goes to −60°.
     */
    @Override
    void animateOutward(float progress) {
        float remapTime = InterpolatorFactory.remapTime(0.7f, 1.0f, progress);
        slideOffset = InterpolatorFactory.lerp(0.0f, (float) (-itemStep), remapTime);
        angleOffset = InterpolatorFactory.lerp(0.0f, -60.0f, remapTime);
        computeLayout();
        float remapTime2 = InterpolatorFactory.remapTime(0.39999998f, 0.7f, progress);
        offsetY = InterpolatorFactory.quadraticEaseOut(centerY, bottomY, remapTime2);
        float remapTime3 = InterpolatorFactory.remapTime(0.19999999f, 0.39999998f, progress);
        rotationZ = InterpolatorFactory.lerp(-8.0f, 8.0f, InterpolatorFactory.getInterpolator(3).getInterpolation(remapTime3));
        float remapTime4 = InterpolatorFactory.remapTime(0.0f, 0.19999999f, progress);
        offsetZ = InterpolatorFactory.lerp(cameraDepth, cameraDepth - radius, remapTime4);
    }

    @Override
    void clearSlide() {
        slideOffset = 0.0f;
        angleOffset = 0.0f;
        computeLayout();
    }

    @Override
    void setPageSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    void computeLayout() {
        if (host.getScreenTotal() > 0) {
        }
        // The gap is twice the larger of 10% of page width and the host's minimum margin.
        gap = (int) (Math.max(((float) pageWidth) * 0.1f, (float) host.getMinMargin()) * 2.0f);
        // With a 60° turn per page, radius is half-width plus half-gap over tan 30°, and arcRadius
        // is the same over sin 30°. pageWidth 600 and margin 20 give gap 120, half 360, radius ≈
        // 623.5, arcRadius 720 and itemStep 720.
        radius = (float) ((pageWidth / 2 + gap / 2) / Math.tan(Math.toRadians(60.0f) / 2.0));
        arcRadius = (float) ((pageWidth / 2 + gap / 2) / Math.sin(Math.toRadians(60.0f) / 2.0));
        baseZ = cameraDepth - radius;
        arcDepth = baseZ + arcRadius;
        GLContentView glRootView = ((GLView) host).getGLRootView();
        if (glRootView != null) {
            projectScale = glRootView.getProjectScale(arcDepth);
            // The projection scale at arcDepth is floored at 0.75, moving arcDepth to the depth
            // that gives that scale.
            if (projectScale < 0.75f) {
                projectScale = 0.75f;
                arcDepth = glRootView.getDepthForProjectScale(projectScale);
            }
        }
        itemStep = pageWidth + gap;
        // Int steps: pageHeight 1000 gives (int)173.6 = 173, then 173/2 = 86.
        tiltOffset = (int) (Math.sin(Math.toRadians(10.0d)) * ((double) pageHeight)) / 2;
    }

    @Override
    void updateCount(int count) {
        itemCount = count;
        if (host.getScreenTotal() >= 2) {
            computeLayout();
        } else {
            // With fewer than two screens, tan(π/2) in double is about 1.6e16, so radius and
            // arcRadius come out near zero and the pages stay at the axis.
            double d = (pageWidth / 2 + gap) / Math.tan(Math.PI / 2);
            radius = (float) d;
            arcRadius = (float) d;
        }
    }

    /**
     * scrollOffset is the visible count over 60% of page width, e.g. 3/(500·0.6) = 0.01.
     */
    @Override
    void setFirstVisible(int index, int offset) {
        scrollIndex = index;
        scrollOffset = ((float) host.getVisibleCount()) / (((float) pageWidth) * 0.6f);
    }

    @Override
    void setScrollOffset(float offset) {
        rotationZ = offset;
    }

    @Override
    void updateOffsetX(int index, int pixels) {
        scrollOffset = ((float) host.getVisibleCount()) / (((float) pageWidth) * 0.6f);
    }

    @Override
    void setTiltAngle(float angle) {
        rotationX = angle;
    }

    @Override
    void setStartIndex(int index) {
        scrollIndex = index;
    }

    @Override
    float getPageExtent() {
        return (float) itemStep;
    }

    /**
     * Anchor at horizontal center, y at a tenth of page height (int-halved first) and z at
     * cameraDepth; CarouselRenderer scales anchor[2] in place, and each call restores it.
     */
    @Override
    float[] getOrigin() {
        anchor[0] = centerX;
        anchor[1] = ((float) (pageHeight / 2)) * 0.2f;
        anchor[2] = cameraDepth;
        return anchor;
    }

    /**
     * Same gap, radius and step as computeLayout, without arcDepth or projectScale. pageSpread
     * divides in float here, so 1080·18/0.6/800 gives 40.5, where initLayout gives 40.
     */
    @Override
    public void setupLayout(int pageW, int pageH, int screenW, int screenH, int startIndex) {
        pageWidth = pageW;
        pageHeight = pageH;
        centerX = (float) (screenW / 2);
        centerY = -screenH / 2 * scaleRatio;
        pageSpread = screenW * 18 / scaleFactor / pageWidth;
        gap = (int) (Math.max(((float) pageWidth) * 0.1f, (float) host.getMinMargin()) * 2.0f);
        radius = (float) ((pageWidth / 2 + gap / 2) / Math.tan(Math.toRadians(60.0f) / 2.0));
        scrollIndex = startIndex;
        GLContentView glRootView = ((GLView) host).getGLRootView();
        if (glRootView != null) {
            cameraDepth = glRootView.getDepthForProjectScale(scaleFactor);
        }
        itemStep = pageWidth + gap;
    }

    /**
     * computeAngle converted to radians for CarouselRenderer.angleOf: 120° gives about 2.094.
     */
    @Override
    public double getScrollRatio(int index) {
        return (((double) computeAngle((float) index)) * 3.141592653589793d) / 180.0d;
    }

    @Override
    float getDepth() {
        return cameraDepth;
    }

    /**
     * CarouselRenderer reads this as its tilt in degrees; 10 matches the hidden-state tilt.
     */
    @Override
    int getCurrentIndex() {
        return NUM_ITEMS;
    }

    @Override
    void refreshState() {
        tiltDegrees = 10;
        setHiddenState();
    }

    @Override
    void setDragging(boolean dragging) {
        flipped = dragging;
    }

    /**
     * CarouselRenderer uses this for its two-page depth push.
     */
    @Override
    float getCenterOffset() {
        return -radius;
    }

    /**
     * Composes a translation to the tilt pivot (top edge at baseZ+radius), the tilt, then a shift
     * to the page's left edge and down one page height. It returns the shared tmpTranslate, reused
     * on each call.
     */
    @Override
    Transformation3D getTransform() {
        tmpTranslate.clear();
        tmpRotate.clear();
        tmpTranslate.setTranslate(centerX, centerY - ((float) (pageHeight / 2)), baseZ + radius);
        tmpRotate.setRotateAxisAngle((float) tiltDegrees, 1.0f, 0.0f, 0.0f);
        tmpTranslate.compose(tmpRotate);
        tmpRotate.clear();
        tmpRotate.setTranslate((float) (-pageWidth / 2), (float) pageHeight, 0.0f);
        tmpTranslate.compose(tmpRotate);
        return tmpTranslate;
    }

    /**
     * Pulls depth to 80% of cameraDepth and moves offsetY toward −0.4·screenHeight·scaleRatio.
     */
    @Override
    void applyFadeOut(float progress) {
        offsetZ = InterpolatorFactory.lerp(cameraDepth, cameraDepth * 0.8f, progress);
        offsetY = InterpolatorFactory.lerp(centerY, ((((float) (-screenHeight)) * 0.4f) * scaleRatio), progress);
    }

    @Override
    void applyFadeIn(float progress) {
        offsetZ = InterpolatorFactory.lerp(cameraDepth * 0.8f, cameraDepth, progress);
        // savedX and savedY are captured only when progress is exactly 0, so the fade must begin
        // at 0 for the offsets to blend from where they were back to center.
        if (progress == 0.0f) {
            savedX = offsetX;
            savedY = offsetY;
        }
        offsetX = InterpolatorFactory.lerp(savedX, ((float) (screenWidth / 2)), progress);
        offsetY = InterpolatorFactory.lerp(savedY, centerY, progress);
    }

    /**
     * Divides by projectScale to turn screen pixels into distance at the arc depth; projectScale
     * is set only in computeLayout when a root view exists.
     */
    @Override
    void setDragOffset(float dx, float dy) {
        offsetX = ((dx - dy) / projectScale) + ((float) (screenWidth / 2));
    }

    @Override
    void setDragPosition(float dx, float dy) {
        offsetY = ((dy - dx) / projectScale) - screenHeight * scaleRatio * 0.4f;
    }

    /**
     * These bounds serve as the carousel's vertical offsets: pageHeight 1000 gives −500 here and
     * (int)(−500·0.85) = −425 below.
     */
    @Override
    int getTopBound() {
        return -pageHeight / 2;
    }

    @Override
    int getBottomBound() {
        return (int) (-pageHeight / 2 * 0.85f);
    }

    @Override
    void updateScale() {
        if (host != null) {
            scaleFactor = host.getDefaultScale();
        }
    }
}
