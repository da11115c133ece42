/*
 * Workspace background step: on each frame the alpha rises linearly from 0 to 102 with
 * interpolated time.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;
import com.elrilia.nextlauncher.workspace.Workspace;

/**
 * 主屏淡出动画效果
 */
final class WorkspaceSlideOutAnimation extends Animation {
	final Workspace workspace;

	WorkspaceSlideOutAnimation(Workspace w) {
		workspace = w;
	}

	protected void applyTransformation(float interpolatedTime,
			Transformation3D t) {
		// For example, at time 0.25 the value is 25.5, which truncates to 25; the transformation t
		// is never changed.
		workspace.setBackgroundAlpha(
				(int) (0.0F + interpolatedTime
						* 102.0F));
	}
}
