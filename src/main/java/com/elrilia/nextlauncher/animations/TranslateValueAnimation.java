/*
 * Translation that can be retargeted mid-flight. applyTransformation records the current progress
 * and offsets from the start toward the target. continueMove and reverseMove fold the distance
 * already covered into offsetX/offsetY, then set a new target and duration, so the next run
 * continues from where the view was.
 */
package com.elrilia.nextlauncher.animations;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;

public class TranslateValueAnimation extends Animation {
	private float fromX;
	private float fromY;
	// 目标x
	private float toX;
	// 目标y
	private float toY;
	// 偏移x
	private float offsetX = 0;
	// 偏移y
	private float offsetY = 0;
	// 动画时长
	private long duration = 0;
	// 衡量当前动画进行的比率
	private float progress;

	public TranslateValueAnimation(float fromX, float toX, float fromY,
			float toY, long duration) {
		super();
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
		this.duration = duration;
	}

	private void setTarget(float toX, float toY) {
		this.toX = toX;
		this.toY = toY;
	}

	public void continueMove(float addX, float addY) {
		float ratio = 1;
		long newDuration = 0;
		if (progress >= 1) {
			newDuration = duration;
			ratio = 1;
		} else {
			// Keeps progress times the stored duration; for example, 0.4 of 500 ms gives 200 ms,
			// without changing the duration field.
			newDuration = (long) (progress * duration);
			ratio = progress;
		}
		// 计算出当前view的偏移量
		offsetX += (toX - (fromX + offsetX)) * ratio;
		offsetY += (toY - (fromY + offsetY)) * ratio;
		// 设置持续时间
		setDuration(newDuration);
		setTarget(addX, addY);
	}

	public void reverseMove(float addX, float addY) {
		float ratio = 1;
		long newDuration = 0;
		if (progress >= 1) {
			newDuration = duration;
			ratio = 1;
		} else {
			// Reverse gets the remaining share, for example 300 ms of 500 at progress 0.4, and
			// unlike continueMove stores it in the duration field.
			newDuration = (long) ((1 - progress) * duration);
			ratio = progress;
		}
		offsetX += (toX - (fromX + offsetX)) * ratio;
		offsetY += (toY - (fromY + offsetY)) * ratio;
		this.duration = newDuration;
		setDuration(duration);
		setTarget(addX, addY);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
		progress = interpolatedTime;
		float tempX, tempY;
		// When start plus offset already equals the target, the translation goes straight to toX -
		// fromX rather than interpolating a zero distance.
		if (Math.abs(fromX + offsetX - toX) > 0.0000001) {
			tempX = offsetX + (toX - (fromX + offsetX)) * interpolatedTime;
		} else {
			tempX = toX - fromX;
		}
		if (Math.abs(fromY + offsetY - toY) > 0.0000001) {
			tempY = offsetY + (toY - (fromY + offsetY)) * interpolatedTime;
		} else {
			tempY = toY - fromY;
		}
		t.setTranslate(tempX, tempY);
	}
}
