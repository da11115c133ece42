/*
 * Zooms the whole workspace about its centre for 300 ms, either growing back from preview size to
 * full size or shrinking from full size to preview size.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.go.gl.animation.ScaleAnimation;

/**
 * The screens' zoom between the workspace and the screen preview.
 */
public class ScreenTransition {
	private static final long DURATION = 300L;

	/**
	 * toWorkspace grows the screens back to full size; otherwise they shrink towards the preview,
	 * more the more screens there are.
	 */
	public static void play(boolean toWorkspace, int pageCount, Workspace workspace) {
		// The preview scale is 1 over half the page count rounded up, never above 1/2; for
		// example, 5 pages give 1/3, and 3 pages or fewer give 1/2.
		float small = 1f / Math.max(2, (pageCount + 1) / 2);
		float from = toWorkspace ? small : 1f;
		float to = toWorkspace ? 1f : small;
		ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(DURATION);
		workspace.startAnimation(animation);
	}
}
