/*
 * Loads a wheel choice's drawable and its resource entry name from the owner's resources; the name
 * is what IconEditLayer saves. draw does nothing once cleanup has cleared the drawable.
 */
package com.elrilia.nextlauncher.iconedit;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;

/**
 * 底座/覆盖轮盘上的一项. resId为-1时是"无"这一项, 没有图片也没有资源名.
 */
public class MaskItem {

	final IconMaskSelector owner;
	public GLDrawable drawable;
	/** 资源名, 保存到设置里 */
	public String resourceName;

	public MaskItem(IconMaskSelector owner, int resId) {
		this.owner = owner;
		if (resId != -1) {
			drawable = GLDrawable.getDrawable(owner.getResources(), resId);
			resourceName = owner.getResources().getResourceEntryName(resId);
		}
	}

	public void draw(GLCanvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}

	public void cleanup() {
		if (drawable != null) {
			drawable.clear();
			drawable = null;
		}
	}
}
