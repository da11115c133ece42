/*
 * Plays a rotation that sweeps to the given angle and back about the view's centre, and turns the
 * target item by the same amount on top of the angle stored in its ItemInfo.
 */
package com.elrilia.nextlauncher.rocker;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;
import com.go.gl.view.GLView;
import com.elrilia.data.ItemInfo;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;

public class RockerCreateAnimation extends Animation {

	private float angle;
	private int duration;
	private int pivotX;
	private int pivotY;
	/**
	 * Fraction of the run at which the rotation peaks and starts back.
	 */
	private float turnPoint = 0.5f;
	private GLView view;

	public RockerCreateAnimation(float angle, int duration, GLView view) {
		this.angle = angle;
		this.duration = duration;
		this.view = view;
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The pivot is the centre of the view the animation runs on.
		pivotX = width / 2;
		pivotY = height / 2;
		setDuration(duration);
		setFillAfter(true);
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
		super.applyTransformation(interpolatedTime, t);
		ItemInfo info = (ItemInfo) view.getTag();
		final float baseAngle = info.angle;
		float deltaAngle;
		if (interpolatedTime <= turnPoint) {
			// Rises linearly; with angle 30, t = 0.25 gives 15 and t = 0.5 gives 30.
			deltaAngle = (angle / turnPoint) * interpolatedTime;
			t.setRotate(deltaAngle, pivotX, pivotY);
		} else {
			// Falls back; with angle 30, t = 0.75 gives 15 and t = 1 gives 0, so the target ends
			// at info.angle.
			deltaAngle = (angle / (1 - turnPoint)) * (1 - interpolatedTime);
			t.setRotate(deltaAngle, pivotX, pivotY);
		}

		if (view instanceof IconView) {
			((IconView) view).setRotateAngle(deltaAngle + baseAngle);
		} else {
			((FolderViewContainer) view).setRotation(deltaAngle + baseAngle);
		}
	}

}
