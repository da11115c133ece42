/*
 * Lays out preview pages on the faces of a horizontal polygonal cylinder, and moves the current
 * page in and out of that cylinder. Layout calls set item size, spacing, radius and depth;
 * setPageSize must come before initLayout because initLayout reads pageHeight. updateLayoutRadius
 * recomputes radius, zOffset and projectScale whenever the screen total or the slide changes. The
 * progress methods take values from 0 to 1 and update shared fields such as zoomScale, zOffset,
 * offsetX/Y/Z and rotationZ. drawEffect reads those fields every frame: first the neighbouring
 * pages through the cylinder transform, then the current page through its own offsets.
 */
package com.elrilia.nextlauncher.preview;

import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLContentView;
import com.go.gl.view.GLView;

public class CylinderEffect2 extends PageEffect {
    /**
     * Room between page slots: twice the larger of 10% of the item width or the host's minimum
     * margin, truncated to int.
     */
    int spacing;
    private int startIndex;
    /**
     * Target height computed by setSnapState and setEndState from the frustum plane; animateInward
     * eases offsetY away from it and animateOutward eases offsetY toward it.
     */
    float frustumZ;
    /**
     * Horizontal shift of the whole cylinder: the curve factor times the width of all slots,
     * negated.
     */
    private float translationX;
    /**
     * Projection scale at maxDepth; updateLayoutRadius never leaves it below 0.75, and the drag
     * setters divide by it.
     */
    private float projectScale;
    int itemWidth;
    int itemHeight;
    int pageWidth;
    int pageHeight;
    int unitCount = 1;
    float centerX;
    float centerY;
    float offsetX;
    float offsetY;
    float offsetZ;
    /**
     * Apothem of the page polygon (centre to face), while chordRadius below is its circumradius
     * (centre to corner).
     */
    float radius;
    float chordRadius;
    float depth;
    /**
     * Z translation of the cylinder; pages are drawn radius in front of it, so -radius puts the
     * front face at z = 0 and depth - radius puts it at depth.
     */
    float zOffset;
    float maxDepth;
    float scaleFactor;
    float rotationX;
    float rotationZ;
    float slideOffset;
    float gap;
    /**
     * Projection scale used to derive depth; the constructor and updateScale replace it with the
     * host's default scale.
     */
    float scaleRatio = 0.6f;

    Transformation3D transform = new Transformation3D();
    private float[] eyePosition = new float[4];
    private float[] pointBuf = new float[4];
    private float[] pointBuf2 = new float[4];

    /**
     * getOrigin returns this array itself, so each call overwrites the previous result.
     */
    float[] positionOut = new float[3];
    float[] tmpPosition = new float[3];

    private Transformation3D tmpTransform = new Transformation3D();

    /**
     * 0.85 while hidden or outgoing and 1 when fully shown; every resting Y position is the half
     * page height times this value.
     */
    private float zoomScale = 0.85f;
    private final float minScale = 0.1f;
    /**
     * Start point of applyFadeIn, captured on its progress-0 call.
     */
    private float savedOffsetX;
    private float savedOffsetY;
    EffectHost host;

    public CylinderEffect2(EffectHost host) {
        this.host = host;
        if (this.host != null) {
            this.scaleRatio = this.host.getDefaultScale();
        }
    }

    @Override
    public void drawEffect(GLCanvas canvas) {
        canvas.save();
        canvas.translate(this.translationX, 0.0f, 0.0f);
        canvas.translate(this.centerX, this.centerY, this.zOffset);
        if (this.rotationX != 0.0f) {
            canvas.rotateAxisAngle(this.rotationX, 1.0f, 0.0f, 0.0f);
        }
        float[] point = this.pointBuf;
        float[] pointIn = this.pointBuf2;
        // (f, f2) is the page's top-left corner relative to its centre, with Y up; integer
        // division drops half a pixel for odd sizes, so a width of 721 gives -360.
        float f = -this.itemWidth / 2;
        point[0] = f;
        float f2 = this.itemHeight / 2;
        point[1] = f2;
        float radius = this.radius;
        point[2] = radius;
        Transformation3D transform = this.transform;
        float[] eyePos = this.eyePosition;
        canvas.getMatrix(transform.getMatrix(), 0);
        transform.getEyePosition(eyePos, 0);

        // Only the pages next to the first visible one are drawn; the current page is drawn last
        int screenCount = this.host.getScreenTotal();
        // Example: startIndex 3 with 6 screens visits indices 2, 3 and 4, skipping the current
        // one; startIndex 0 visits only 0 and 1.
        int startN = this.startIndex - 1 > 0 ? this.startIndex - 1 : 0;
        for (int n = startN; n < (this.startIndex + 2) && n < screenCount; n++) {
            float offset = setIndexOffset(n);
            if (n != this.host.getCurrentScreen()) {
                int sc = canvas.save();
                canvas.translate(offset, 0.0F);
                pointIn[0] = offset;
                pointIn[1] = 0.0f;
                pointIn[2] = 0.0f;
                canvas.translate(f, f2, radius);
                // The host receives the slot offset, the face corner and the eye position before
                // the page is drawn.
                this.host.applyCameraTransform(pointIn, null, point, eyePos);
                this.host.drawScreen(canvas, n);
                canvas.restoreToCount(sc);
            }
        }
        // Popping the first save here means the current page ignores translationX, zOffset and
        // rotationX; only offsetX/Y/Z and rotationZ place it, and those are the fields that
        // dragging and the inward/outward animations change.
        canvas.restore();
        
        // With no current screen (-1), nothing is drawn on top of the neighbours.
        if(this.host.getCurrentScreen() != -1) {
            int scTmp = canvas.save();
            float tx = this.offsetX + this.host.getPivotX();
            float ty = this.offsetY - this.host.getPivotY();
            canvas.translate(tx, ty, this.offsetZ);
            if (this.rotationZ != 0.0f) {
                canvas.rotateAxisAngle(this.rotationZ, 0.0F, 0.0F, 1.0F);
            }
            canvas.translate(f, f2, 0.0f);
            canvas.getMatrix(transform);
            transform.getEyePosition(eyePos, 0);
            this.host.applyCameraTransform(null, null, null, eyePos);
            this.host.drawScreen(canvas, this.host.getCurrentScreen());
            canvas.restoreToCount(scTmp);
        }
    }
    
    @Override
    public void initLayout(int workspaceWidth, int workspaceHeight, int l, int t) {
        // l and t are the item width and height. workspaceHeight is unused, and centerY depends on
        // pageHeight from setPageSize.
        this.itemWidth = l;
        this.itemHeight = t;
        this.spacing = (int) ((2.0f * (Math.max((l * 0.1f), host.getMinMargin()))));
        // Integer arithmetic runs first: a workspace of 1080 and an item of 720 give 1080*39/720 =
        // 58 rather than 58.5, and 58 / 0.6 ≈ 96.7.
        this.scaleFactor = workspaceWidth * 39 / this.itemWidth / this.scaleRatio;
        this.centerX = (float) (workspaceWidth / 2);
        GLContentView root = ((GLView) this.host).getGLRootView();
        if (root != null) {
            // depth keeps its previous value when there is no root view.
            this.depth = root.getDepthForProjectScale(this.scaleRatio);
        }
        this.centerY = -(this.pageHeight / 2) * this.zoomScale;
        this.offsetY = this.centerY;
        // Example: curve factor 0.5, a slot of 864 and 5 screens give translationX = -2160.
        this.translationX = -(this.host.getCurveFactor() * (float)((this.itemWidth  + this.spacing) * this.host.getScreenTotal()));
        updateLayoutRadius();
    }
    
    @Override
    void setEnterProgress(float progress) {
        // Mirror of applyExitProgress. At 0 the page sits depth further back at 0.85 zoom; at 1 it
        // is at rest, with zoomScale 1, zOffset -radius and offsetZ 0, the same state resetState
        // sets directly. With pageHeight 1920, centerY moves from -816 to -960.
        this.zoomScale = InterpolatorFactory.lerp(0.85f, 1.0f, progress, 0.0f, 1.0f);
        this.centerY = -(this.pageHeight / 2) * this.zoomScale;
        this.offsetY = this.centerY;
        this.zOffset = InterpolatorFactory.lerp(this.depth - this.radius, -this.radius,
                progress, 0.0f, 1.0f);
        this.offsetZ = InterpolatorFactory.lerp(this.depth, 0.0f, progress, 0.0f, 1.0f);
    }

    @Override
    void resetState() {
        this.zoomScale = 1.0f;
        this.centerY = -(this.pageHeight / 2) * this.zoomScale;
        this.offsetY = this.centerY;
        this.zOffset = -this.radius;
        this.offsetZ = 0.0f;
    }
    
    @Override
    void applyExitProgress(float progress) {
        this.zOffset = InterpolatorFactory.lerp(-this.radius, this.depth
                - this.radius, progress, 0.0f, 1.0f);
        this.zoomScale  = InterpolatorFactory.lerp(1f, 0.85f, progress, 0.0f, 1.0f);
        this.centerY = -(this.pageHeight / 2) * this.zoomScale;
        this.offsetY = this.centerY;
        this.offsetZ = InterpolatorFactory.lerp(0.0f, this.depth, progress, 0.0f, 1.0f);
    }

    @Override
    void setHiddenState() {
        // Same result as applyExitProgress at 1, but centerX is also recentred on the page width
        // instead of the workspace width used by initLayout.
        this.zOffset = -this.radius + this.depth;
        this.offsetZ = this.depth;
        this.zoomScale = 0.85f;
        this.centerY = -(this.pageHeight / 2) * this.zoomScale;
        this.offsetY = this.centerY;
        this.centerX = (float) (this.pageWidth / 2);
    }

    @Override
    void animateInward(float progress) {
        // Four stages, each on its own window of progress. From 0 to 0.3, slots at or after
        // startIndex slide one slot width right; recomputing the radius also resets zOffset. From
        // 0.3 to 0.6, offsetY eases from frustumZ to rest. From 0.6 to 0.8, rotationZ swings from
        // -8 to 8. From 0.8 to 1, offsetZ moves from depth - radius to depth. setSnapState sets
        // the matching start values.
        float phaseProgress = InterpolatorFactory.remapTime(0.0f, 0.3f, progress);
        this.slideOffset = InterpolatorFactory.lerp(0.0f, (float) (this.itemWidth + this.spacing),
                phaseProgress);
        updateLayoutRadius();
        phaseProgress = InterpolatorFactory.remapTime(0.3f, 0.6f, progress);
        this.offsetY = InterpolatorFactory.quadraticEaseIn(this.frustumZ,
                -(this.pageHeight / 2) * this.zoomScale, phaseProgress);
        phaseProgress = InterpolatorFactory.remapTime(0.6f, 0.8f, progress);
        // rotationZ ends at 8, not 0; resetRotation, setSnapState or setEndState set it back to 0.
        this.rotationZ = InterpolatorFactory.lerp(-8.0f, 8.0f,
                InterpolatorFactory.getInterpolator(3).getInterpolation(phaseProgress));
        phaseProgress = InterpolatorFactory.remapTime(0.8f, 1.0f, progress);
        this.offsetZ = InterpolatorFactory.lerp(this.depth - this.radius, this.depth, phaseProgress);
    }

    @Override
    void resetRotation() {
        updateLayoutRadius();
        this.slideOffset = 0.0f;
        this.rotationZ = 0.0f;
    }

    @Override
    public void resetForEdge(boolean onLeftEdge, boolean onRightEdge) {
        // Both edge flags are ignored; every field is placed at its fully shown rest position.
        this.zoomScale = 1.0f;
        this.centerY = -(this.pageHeight / 2) * this.zoomScale;
        this.centerX = this.pageWidth / 2;
        this.zOffset = -this.radius;
        this.rotationX = 0.0f;
        this.offsetX = this.pageWidth / 2;
        this.offsetY = -(this.pageHeight / 2) * this.zoomScale;
        this.offsetZ = 0.0f;
    }

    @Override
    public void setOutgoingState() {
        // Like resetForEdge, but at 0.85 zoom with the current page pushed back to depth.
        this.zoomScale = 0.85f;
        this.centerX = this.pageWidth / 2;
        this.centerY = -(this.pageHeight / 2) * this.zoomScale;
        this.zOffset = -this.radius;
        this.rotationX = 0.0f;
        this.offsetX = this.pageWidth / 2;
        this.offsetY = -(this.pageHeight / 2) * this.zoomScale;
        this.offsetZ = this.depth;
    }

    @Override
    void setSnapState() {
        this.offsetX = this.pageWidth / 2;
        this.offsetZ = this.depth - this.radius;
        this.rotationZ = 0.0f;
        GLContentView root = ((GLView) this.host).getGLRootView();
        // eyePosition doubles as the output buffer of the frustum query, and frustumZ is its Y
        // value plus itemHeight. Without a root view, frustumZ and offsetY keep their old values.
        this.eyePosition[2] = 0.0f;
        if (root != null) {
            root.getFrustumZPlane(this.depth - this.radius, this.eyePosition);
            this.frustumZ = this.eyePosition[1] + this.itemHeight;
            this.offsetY = this.frustumZ;
        }
    }

    @Override
    void setEndState() {
        this.offsetX = this.pageWidth / 2;
        this.offsetZ = this.depth;
        this.rotationZ = 0.0f;
        GLContentView root = ((GLView) this.host).getGLRootView();
        this.eyePosition[2] = 0.0f;
        if (root != null) {
            root.getFrustumZPlane(this.depth - this.radius, this.eyePosition);
            this.frustumZ = this.eyePosition[1] + this.itemHeight;
            // Unlike setSnapState, offsetY goes to rest and only frustumZ is refreshed, ready for
            // animateOutward to ease toward it.
            this.offsetY = -(this.pageHeight / 2) * this.zoomScale;
        }
    }

    @Override
    void animateOutward(float progress) {
        // Runs the inward stages in reverse order: from 0 to 0.2 offsetZ goes from depth to depth
        // - radius, from 0.2 to 0.4 the rotation swings, from 0.4 to 0.7 offsetY rises to
        // frustumZ, and from 0.7 to 1 the slots slide one slot width left. setEndState sets the
        // matching start values.
        float phaseProgress = InterpolatorFactory.remapTime(0.7f, 1.0f, progress);
        this.slideOffset = InterpolatorFactory.lerp(0.0f, -(float) (this.itemWidth + this.spacing),
                phaseProgress);
        updateLayoutRadius();
        phaseProgress = InterpolatorFactory.remapTime(0.39999998f, 0.7f, progress);
        this.offsetY = InterpolatorFactory.quadraticEaseOut(-(this.pageHeight / 2) * this.zoomScale, this.frustumZ, phaseProgress);
        phaseProgress = InterpolatorFactory.remapTime(0.19999999f, 0.39999998f, progress);
        this.rotationZ = InterpolatorFactory.lerp(-8.0f, 8.0f,
                InterpolatorFactory.getInterpolator(3).getInterpolation(phaseProgress));
        phaseProgress = InterpolatorFactory.remapTime(0.0f, 0.19999999f, progress);
        this.offsetZ = InterpolatorFactory.lerp(this.depth, this.depth - this.radius,
                phaseProgress);
    }
    
    @Override
    void clearSlide() {
        this.slideOffset = 0.0f;
        updateLayoutRadius();
    }

    @Override
    void setPageSize(int width, int height) {
        this.pageWidth = width;
        this.pageHeight = height;
    }

    /**
     * Only computes the slot's X offset and writes no field. Example: page angle 1, item 720,
     * spacing 144 and slideOffset 864 give 864 for slots before startIndex and 1728 from
     * startIndex on.
     */
    private float setIndexOffset(int index) {
        float pageAngle = this.host.getPageAngle(index);
        float f = pageAngle * (itemWidth + spacing);
        if(index >= this.startIndex) {
            f += this.slideOffset;
        }
        
        return f;
    }

    void updateLayoutRadius() {
        // Pages are laid out on a polygon with at least four sides
        float pageAngle = 360 / Math.max(this.host.getScreenTotal(), 4);
        this.gap = Math.max(this.itemWidth * 0.1f, host.getMinMargin());
        // Each face is itemWidth + 2*gap wide. Example: item 720, gap 72 and 4 screens (90
        // degrees) give a half face of 432, radius 432/tan 45 = 432 and chordRadius 432/sin 45 ≈
        // 611.
        this.radius = (float)((((float)(this.itemWidth / 2)) + this.gap) / Math
                .tan(Math.toRadians(pageAngle) / 2.0));
        this.chordRadius = (float) ((((float) (this.itemWidth / 2)) + this.gap) / Math
                .sin(Math.toRadians(pageAngle) / 2.0));
        // zOffset is overwritten on every call, so a slide step during an animation also moves the
        // cylinder back to depth - radius.
        this.zOffset = this.depth - this.radius;
        this.maxDepth = this.zOffset + this.chordRadius;
        GLContentView root = ((GLView) this.host).getGLRootView();
        if (root != null) {
            this.projectScale = root.getProjectScale(this.maxDepth);
            // If the farthest corner would project below 0.75, the scale is pinned to 0.75 and
            // maxDepth is recomputed to match.
            if (this.projectScale < 0.75f) {
                this.projectScale = 0.75f;
                this.maxDepth = root.getDepthForProjectScale(this.projectScale);
            }
        }

    }

    @Override
    void updateCount(int count) {
        // count is unused; the host's screen total decides. Below two screens, tan(pi/2) is about
        // 1.6e16 in double, so radius and chordRadius become practically zero.
        if(this.host.getScreenTotal() >= 2) {
            updateLayoutRadius();
        } else {
            this.radius = (float) ((((float) (this.itemWidth / 2)) + this.gap) / Math
                    .tan(Math.PI / 2.0));
            this.chordRadius = this.radius;
        }
        this.translationX = -(this.host.getCurveFactor() * (float)((this.itemWidth  + this.spacing) * this.host.getScreenTotal()));
    }

    @Override
    void setFirstVisible(int start, int end) {
        this.startIndex = start;
    }

    @Override
    void setDragOffset(float touch, float origin) {
        // The screen drag is divided by projectScale and then centred: at scale 0.75, a 90-pixel
        // drag moves offsetX 120 away from pageWidth/2.
        this.offsetX = touch - origin;
        this.offsetX /= this.projectScale;
        this.offsetX += (this.pageWidth / 2);
    }

    @Override
    void setDragPosition(float f1, float f2) {
        // Same conversion for Y, using f2 - f1 and centring around the resting
        // -(pageHeight/2)*zoomScale.
        this.offsetY = f2 - f1;
        this.offsetY /= this.projectScale;
        this.offsetY -= (this.pageHeight / 2) * this.zoomScale;
    }

    @Override
    void setScrollOffset(float angle) {
        this.rotationZ = angle;
    }

    @Override
    void updateOffsetX(int now, int last) {
        // now and last are ignored; translationX is recomputed from the current screen total, as
        // in initLayout.
        this.translationX = -(this.host.getCurveFactor() * (float)((this.itemWidth  + this.spacing) * this.host.getScreenTotal()));
    }

    @Override
    void setTiltAngle(float angle) {
        this.rotationX = angle;
    }

    
    @Override
    void setStartIndex(int index) {
        this.startIndex = index;
    }

    @Override
    float getPageExtent() {
        // Same width as itemWidth + spacing but without the int truncation; an item of 720 gives
        // 864.
        float additionalMargin = Math.max(this.itemWidth * 0.1f, host.getMinMargin()) * 2.0f;
        return this.itemWidth  + additionalMargin;
    }
    
    @Override
    float[] getOrigin() {
        this.positionOut[0] = this.centerX;
        // itemHeight / 2 is integer division before it is added to centerY.
        this.positionOut[1] = this.centerY + this.itemHeight / 2;
        this.positionOut[2] = this.depth;
        return positionOut;
    }

    @Override
    public void setupLayout(int itemWidth, int itemHeight, int width, int height, int startIndex) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.centerX = (float) (width / 2);
        this.centerY = (float) (height / 2);
        this.scaleFactor = width * 39 / this.scaleRatio / this.itemWidth;
        int screenCount = this.host.getScreenTotal();
        if (screenCount <= 0) {
            screenCount = 4;
        }
        float pageAngle = 360 / screenCount;
        this.gap = this.scaleFactor * (float) Math.tan(Math.toRadians(pageAngle) / 2.0) * 4.0f;
        this.radius = (float) ((((float) (this.itemWidth / 2)) + this.gap) / Math
                .tan(Math.toRadians(pageAngle) / 2.0));
        this.startIndex = startIndex;
        GLContentView root = ((GLView) this.host).getGLRootView();
        if (root != null) {
            this.depth = root.getDepthForProjectScale(this.scaleRatio);
        }
    }
    
    @Override
    public double getScrollRatio(int offset) {
        // Always 0 for this effect.
        return 0.0;
    }

    @Override
    float getDepth() {
        return this.depth;
    }

    @Override
    int getCurrentIndex() {
        return 0;
    }

    @Override
    void refreshState() {
        setHiddenState();
    }

    @Override
    void setDragging(boolean dragging) {
        
    }

    @Override
    float getCenterOffset() {
        // Negative radius, the z of the cylinder centre when the front face is at 0.
        return -this.radius;
    }

    @Override
    Transformation3D getTransform() {
        this.tmpTransform.clear();   
        // Lifts the page by the height lost to zoom: pageHeight 1920 at 0.85 gives (int)(960*0.15)
        // = 144. The same shared instance is returned on every call.
        int offset = (int) ((this.pageHeight / 2) * (1.0f - this.zoomScale));
        this.tmpTransform.setTranslate(0, offset, this.depth);
        return this.tmpTransform;
    }

    @Override
    void applyFadeOut(float progress) {
        this.offsetZ = InterpolatorFactory.lerp(this.depth, this.depth * 0.8f, progress);
        this.offsetY = -(this.pageHeight / 2) * this.zoomScale;
    }

    @Override
    void applyFadeIn(float progress) {
        this.offsetZ = InterpolatorFactory.lerp(this.depth * 0.8f, this.depth, progress);
        // The exact-0 call records where the page currently is, and later calls interpolate from
        // there to rest; a fade that skips progress 0 starts from stale values.
        if (progress == 0f) {
            savedOffsetX = this.offsetX;
            savedOffsetY = this.offsetY;
        }
        this.offsetX = InterpolatorFactory.lerp(savedOffsetX, this.pageWidth / 2, progress);
        this.offsetY = InterpolatorFactory.lerp(savedOffsetY, -(this.pageHeight / 2) * this.zoomScale, progress);
    }

    @Override
    int getTopBound() {
        return - this.itemHeight / 2;
    }

    @Override
    int getBottomBound() {
        // Example: itemHeight 1000 gives a top bound of -500 and a bottom bound of (int)(-425.0) =
        // -425.
        return (int) (- this.itemHeight / 2 * 0.85f);
    }

    @Override
    void updateScale() {
        // Only scaleRatio changes; depth is recomputed from it on the next initLayout or
        // setupLayout.
        if(host != null) {
            this.scaleRatio = this.host.getDefaultScale();
        }
    }

}
