/*
 * Keeps one lazily created dim background shared by every icon edit layer. release clears it, and
 * the next getDimBackground builds a new one. Both methods are synchronized so that creation and
 * release do not interleave.
 */
package com.elrilia.nextlauncher.iconedit;

import android.graphics.drawable.ColorDrawable;

import com.go.gl.graphics.GLDrawable;

/**
 * 图标编辑层共用的资源, 桌面退出时(LauncherActivity.onDestroy)释放.
 */
public class IconEditResources {

	/** 编辑层下面的半透明遮罩 */
	private static GLDrawable dimBackground;

	static synchronized GLDrawable getDimBackground() {
		if (dimBackground == null) {
			dimBackground = GLDrawable.getDrawable(new ColorDrawable(0x99000000));
		}
		return dimBackground;
	}

	public static synchronized void release() {
		if (dimBackground != null) {
			dimBackground.clear();
			dimBackground = null;
		}
	}
}
