/*
 * Frame layout whose alpha also reaches its background drawable.
 */
package com.elrilia.nextlauncher.folder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.go.gl.view.GLFrameLayout;

/**
 * Frame behind a folder's content. Its alpha is applied to its background as well, so a fade
 * (FolderAnimations.createFadeAnimation) dims the whole panel.
 */
public class FolderBgLayout extends GLFrameLayout {

	public FolderBgLayout(Context context) {
		super(context);
	}

	public FolderBgLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAlpha(int alpha) {
		// The view's alpha is set first, then the background is given the same value, so the
		// panel's background fades along with its children. With no background, only the view
		// changes.
		super.setAlpha(alpha);
		Drawable bg = getBackground();
		if (bg != null) {
			bg.setAlpha(alpha);
		}
	}
}
