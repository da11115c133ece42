/*
 * Base for preview page effects. Layout comes from setPageSize followed by initLayout or
 * setupLayout. Enter, exit, inward, outward and fade setters take a progress value, and drag and
 * tilt setters take touch values. drawEffect renders every frame from the state those calls leave
 * behind. State methods such as setSnapState and setEndState set the start values that a following
 * animation interpolates from.
 */
package com.elrilia.nextlauncher.preview;

import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.GLCanvas;

public abstract class PageEffect {
    abstract void resetState();
    abstract void setEnterProgress(float progress);
    abstract void setDragOffset(float touch, float origin);
    abstract void setPageSize(int width, int height);
    /**
     * CylinderEffect2 reads the last two arguments as item width and height.
     */
    abstract void initLayout(int width, int height, int itemWidth, int itemHeight);
    abstract void drawEffect(GLCanvas canvas);
    abstract void setDragging(boolean dragging);
    abstract void resetForEdge(boolean onLeftEdge, boolean onRightEdge);
    abstract void setHiddenState();
    abstract void applyExitProgress(float progress);
    abstract void setDragPosition(float f1, float f2);
    abstract void updateCount(int count);
    abstract void setFirstVisible(int start, int end);
    abstract void resetRotation();
    abstract void animateInward(float progress);
    abstract void setStartIndex(int index);
    abstract void updateOffsetX(int now, int last);
    abstract void setOutgoingState();
    abstract void animateOutward(float progress);
    abstract public double getScrollRatio(int offset);
    abstract void setSnapState();
    abstract void setScrollOffset(float angle);
    abstract void setEndState();
    abstract void setTiltAngle(float angle);
    abstract void clearSlide();
    abstract void applyFadeOut(float progress);
    abstract void applyFadeIn(float progress);
    abstract float getPageExtent();
    /**
     * CylinderEffect2 returns a shared array that the next call overwrites.
     */
    abstract float[] getOrigin();
    abstract public void setupLayout(int itemWidth, int itemHeight, int width, int height, int startIndex);
    abstract float getDepth();
    abstract int getCurrentIndex();
    abstract void refreshState();
    abstract float getCenterOffset();
    abstract Transformation3D getTransform();
    abstract int getTopBound();
    abstract int getBottomBound();
    abstract void updateScale();
}
