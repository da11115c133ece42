/*
 * Shrinks the folder-select dialog while fading it out, and fades two other views in by the same
 * amount; FolderSelectController uses it when the dialog closes.
 */
package com.elrilia.nextlauncher.dock;

import com.go.gl.animation.ScaleAnimation;
import com.go.gl.animation.Transformation3D;
import com.go.gl.view.GLView;
import com.elrilia.nextlauncher.folder.FolderSelectAppView;

class FolderScaleOutAnimation extends ScaleAnimation {
	final FolderSelectController owner;
	final FolderSelectAppView folderView;
	final GLView topView;
	final GLView previewView;
	
	FolderScaleOutAnimation(final FolderSelectController _owner, float fromX, float toX, float fromY, float toY,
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
        // Alpha falls as progress rises: interpolatedTime 0.25 gives 191, so the other two views
        // get 64.
        int alpha = (int) (255 * (1.0f - interpolatedTime));
        folderView.getContentView().setAlpha(alpha);
        folderView.getContentView().getBackground().setAlpha(alpha);
        folderView.getBackground().setAlpha(alpha);
        // With no check against full alpha, both views reach 255 at interpolatedTime 1.0.
        if(topView.isVisible()) {
        	previewView.setAlpha(255 - alpha);
        	topView.setAlpha(255 - alpha);
        }
	}
}
