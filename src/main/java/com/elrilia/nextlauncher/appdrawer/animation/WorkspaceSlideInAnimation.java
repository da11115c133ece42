/*
 * Workspace background step: on each frame the alpha falls linearly from 102 to 0 with
 * interpolated time.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;
import com.elrilia.nextlauncher.workspace.Workspace;

/**
 * 主屏淡入动画效果
 */
final class WorkspaceSlideInAnimation extends Animation {
	final Workspace workspace;

	WorkspaceSlideInAnimation(Workspace w) {
		workspace = w;
	}

	protected void applyTransformation(float interpolatedTime,
			Transformation3D t) {
		// For example, at time 0.5 the alpha is 102 - 51 = 51; the transformation t is never
		// changed.
		workspace.setBackgroundAlpha(
				(int) (102.0F + interpolatedTime
						* -102.0F));
	}
}
