/*
 * Image item for the dock effect preview that, on tablets, measures itself as a square of a
 * dimension resource rather than its image, and can draw its content enlarged 1.3 times about a
 * point near its bottom centre.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.content.Context;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.widget.GLImageView;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.DensityUtil;

/**
 * 停靠栏效果的item
 */
public class DockEffectModelItem extends GLImageView {

	private boolean enlarged = false; // 是否放大

	private int iconPadding = 0;

	public DockEffectModelItem(Context context) {
		super(context);
		iconPadding = getResources().getDimensionPixelSize(
				R.dimen.dock_preview_effect_icon_pad);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// On tablets both sides ask for iconPadding pixels, clipped by resolveSize to what the
		// parent allows; other devices keep the image's own measurement.
		if (DensityUtil.isTablet) {
			setMeasuredDimension(resolveSize(iconPadding, widthSpec),
					resolveSize(iconPadding, heightSpec));
		} else {
			super.onMeasure(widthSpec, heightSpec);
		}
	}

	/**
	 * 设置绘制时是否放大
	 * 
	 * @param enlarged
	 *            是否放大
	 */
	public void setEnlarged(boolean enlarged) {
		// Only the flag is stored, so the scale appears from the next draw.
		this.enlarged = enlarged;
	}

	@Override
	protected void onDraw(GLCanvas canvas) {
		if (enlarged) {
			// 缩放中心：水平居中，垂直方向靠下
			canvas.scale(1.3f, 1.3f, getWidth() * 0.5f, getHeight() * 0.8f);
		}
		super.onDraw(canvas);
	}
}
