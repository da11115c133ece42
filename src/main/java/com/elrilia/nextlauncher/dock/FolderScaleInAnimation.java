/*
 * Grows the folder-select dialog while fading it in, and fades two other views out by the same
 * amount; FolderSelectController uses it when the dialog opens.
 */
package com.elrilia.nextlauncher.dock;

import com.go.gl.animation.ScaleAnimation;
import com.go.gl.animation.Transformation3D;
import com.go.gl.view.GLView;
import com.elrilia.nextlauncher.folder.FolderSelectAppView;

class FolderScaleInAnimation extends ScaleAnimation {
	final FolderSelectController owner;
	final FolderSelectAppView folderView;
	final GLView topView;
	final GLView previewView;
	
	FolderScaleInAnimation(final FolderSelectController _owner, float fromX, float toX, float fromY, float toY,
			int pivotXType, float pivotXValue, int pivotYType,
			float pivotYValue, final FolderSelectAppView _folderView, final GLView _topView, final GLView _previewView) {
		super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
		owner = _owner;
		folderView = _folderView;
		topView = _topView;
		previewView = _previewView;
	}

	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
        super.applyTransformation(interpolatedTime, t);
        // Alpha tracks progress: interpolatedTime 0.5 gives 127 and 1.0 gives 255.
        int alpha = (int) (255 * interpolatedTime);
        folderView.getContentView().setAlpha(alpha);
        folderView.getContentView().getBackground().setAlpha(alpha);
        folderView.getBackground().setAlpha(alpha);
        // The two other views change only while topView is visible and the dialog is not yet
        // opaque, so the last frame leaves them at their previous alpha;
        // FolderSelectController.onAnimationEnd restores them to 255.
        if(topView.isVisible() && alpha != 255) {
        	previewView.setAlpha(255 - alpha);
        	topView.setAlpha(255 - alpha);
        }
	}
}
