package com.elrilia.nextlauncher.appdrawer;

import android.content.Context;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.elrilia.nextlauncher.templateLayer.TemplateLayer;

/**
 * Stand-in copy of a drawer icon while a folder is made from it: the icon has already left the
 * grid, so this view draws it in the template layer at its old cell until the folder's drop
 * animation ends and dismiss() removes it.
 */
public class AppdrawerTempView extends GLView {
	private final GLView target;
	private int x;
	private int y;

	public AppdrawerTempView(Context context, GLView target, TemplateLayer layer, int width, int height) {
		super(context);
		this.target = target;
		setTag(target.getTag());
		layer.addView(this, new TemplateLayer.LayoutParams(width, height));
	}

	/**
	 * Cell position of the copied icon, relative to the grid.
	 */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		invalidate();
	}

	@Override
	protected void onDraw(GLCanvas canvas) {
		canvas.save();
		canvas.translate(x, y);
		target.draw(canvas);
		canvas.restore();
	}

	public void dismiss() {
		if (getGLParent() instanceof GLViewGroup) {
			((GLViewGroup) getGLParent()).removeView(this);
		}
		target.cleanup();
	}
}
