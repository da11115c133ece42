/*
 * Services a page effect needs from its host: page size and margins, screen counts and the current
 * index, each page's angle, the camera transform and drawing of one screen. CylinderEffect2 also
 * casts the host to GLView to reach the root view.
 */
package com.elrilia.nextlauncher.preview;

import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.GLCanvas;

public interface EffectHost {
    void applyCameraTransform(float[] resultPosition, Transformation3D transform,
            float[] screenSize, float[] cameraPosition);
    void drawScreen(GLCanvas canvas, int n);
    float getPageAngle(int pageIndex);
    int getPivotX();
    int getPivotY();
    int getSpacing();
    int getHeight();
    int getWidth();
    int getMarginTop();
    int getMarginLeft();
    int getVisibleCount();
    float getCurveFactor();
    int getMinMargin();
    int getCurrentScreen();
    float getDefaultScale();
    int getScreenTotal();
}
