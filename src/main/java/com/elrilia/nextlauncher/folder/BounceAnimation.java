/*
 * Rotates a folder view about a fixed pivot, from endValue at the start to startValue at the end.
 * While the folder is opening, progress passes through a bounce curve; otherwise it is linear. For
 * example, with start 0 and end 30 the view begins at 30° and settles at 0°.
 */
package com.elrilia.nextlauncher.folder;

import android.view.animation.BounceInterpolator;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;

class BounceAnimation extends Animation {

	final FolderView folderView;
	final float startValue;
	final float endValue;
	final float pivotX;
	final float pivotY;
	BounceInterpolator interpolator = new BounceInterpolator();

	BounceAnimation(FolderView folderView, float v1, float v2, float pivX, float pivY) {
		this.folderView = folderView;
		startValue = v1;
		endValue = v2;
		pivotX = pivX;
		pivotY = pivY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D outTransform) {
		float rotation;
		if (folderView.opening) {
			rotation = endValue + (startValue - endValue) * interpolator.getInterpolation(interpolatedTime);
		} else {
			rotation = endValue + (startValue - endValue) * interpolatedTime;
		}
		outTransform.setRotate(rotation, pivotX, pivotY);
	}
}
