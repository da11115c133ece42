/*
 * Animation that fades a drag view's alpha linearly from startAlpha to endAlpha as progress goes
 * from 0 to 1.
 */
package com.elrilia.nextlauncher.preview;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;
import com.go.gl.view.GLView;
import com.elrilia.nextlauncher.drag.DragView;

final class DragAlphaAnimation extends Animation {
    final float startAlpha;
    final float endAlpha;
    final GLView targetView;

    DragAlphaAnimation(float startAlpha, float endAlpha, GLView targetView) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.targetView = targetView;
    }

    protected void applyTransformation(float progress, Transformation3D transformation) {
        // Truncated to int: from 255 to 0 at progress 0.5 gives 127. Targets that are not a
        // DragView, including null, are left alone.
        int alpha = (int) ((endAlpha - startAlpha) * progress + startAlpha);
        if(targetView != null && targetView instanceof DragView) {
            ((DragView) targetView).setAlpha(alpha);
        }
    }
}
