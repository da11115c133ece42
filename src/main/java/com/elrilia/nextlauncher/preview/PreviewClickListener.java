/*
 * Handles taps on the preview. It casts a ray from the camera through the touch point and converts
 * it into the preview's local space, then tests the surface point against the add, delete and
 * last-screen areas. The close area is tested against raw touch coordinates instead. Only state 0
 * reacts, and each action is skipped while an animation runs.
 */
package com.elrilia.nextlauncher.preview;

import com.go.gl.view.GLContentView;
import com.go.gl.view.GLView;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.workspace.CellLayout;
import com.elrilia.util.ToastHelper;

class PreviewClickListener implements GLView.OnClickListener {
    final Preview preview;
    
    PreviewClickListener(Preview preview) {
        this.preview = preview;
    }

    public void onClick(GLView view) {
        GLContentView root = this.preview.getGLRootView();
        if (root != null) {
            // Cast a ray from the camera through the touch point to find the point on the preview surface
            float[] cameraPos = this.preview.cameraPos;
            root.getCameraWorldPosition(cameraPos);
            this.preview.ray.setOrigin(cameraPos[0], cameraPos[1], cameraPos[2]);
            // Touch Y is negated here and the surface Y is negated back below, so the rectangles
            // are tested in touch orientation.
            this.preview.ray.setEndPoint(this.preview.touchX, -this.preview.touchY, 0.0f);
            this.preview.ray.transformToLocal(this.preview.cameraTransform, this.preview.localRay);
            this.preview.localRay.getPointInSurface(this.preview.surfacePoint);
            int localX = (int) this.preview.surfacePoint[0];
            int localY = -((int) this.preview.surfacePoint[1]);
            if (this.preview.state == 0) {
                // When extra screens exist and the last screen is current, only lastScreenRect is
                // tested; otherwise the add, delete and close areas are.
                if (this.preview.extraScreens <= 0 || this.preview.currentScreen != this.preview.screenCount - 1) {
                    if (this.preview.addScreenRect.contains(localX, localY) && this.preview.editable) {
                        if (!this.preview.isAnimating()) {
                            this.preview.addScreen();
                        }
                    } else if (this.preview.deleteScreenRect.contains(localX, localY)) {
                        if (!this.preview.isAnimating()) {
                            if (LauncherApplication.getPrefs().getDrawerSettings().isScreenLocked()) {
                                this.preview.performHapticFeedback(0, 1);
                                ToastHelper.showTip(R.string.screen_locked);
                            } else if (this.preview.editable) {
                                if (this.preview.screenContainer.getChildCount() > 1) {
                                    CellLayout layout = (CellLayout) this.preview.screenContainer
                                            .getChildAt(this.preview.currentScreen);
                                    if (layout.getChildCount() > 0) {
                                        LauncherApplication.dispatchEventWithArgs(21, this.preview, 1, 0,
                                                new Object[] {R.string.delete_non_empty_screen, 3, 4011});
                                    } else {
                                        this.preview.deleteScreen();
                                    }
                                } else {
                                    String noLessScreen = this.preview.mContext.getResources().getString(R.string.no_less_screen);
                                    this.preview.showHint(noLessScreen, true, 5000L);
                                }
                            }
                        }
                    } else if (this.preview.closeRect.contains(this.preview.touchX, this.preview.touchY) && !this.preview.isAnimating()) {
                        this.preview.exitPreview();
                    }
                } else if (!this.preview.isAnimating() && this.preview.lastScreenRect.contains(localX, localY)) {
                    this.preview.addLastScreen();
                }
            }
        }
    }
}
