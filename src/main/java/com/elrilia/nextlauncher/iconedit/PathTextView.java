package com.elrilia.nextlauncher.iconedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;

/**
 * 沿路径(弧线)绘制文字的View, 由GLPathTextWrapper放进GL视图树.
 */
public class PathTextView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private CharSequence text = "";
	private float offset;
	private int gravity;

	public PathTextView(Context context) {
		super(context);
		paint.setColor(0xffffffff);
	}

	/** 从起点到终点的一段弧, bendHeight 为弧中点偏离弦的高度 */
	public void setTextPath(float startX, float startY, float endX, float endY, float bendHeight, Paint.Align align) {
		path.reset();
		path.moveTo(startX, startY);
		path.quadTo((startX + endX) / 2, (startY + endY) / 2 - bendHeight * 2, endX, endY);
		paint.setTextAlign(align);
		invalidate();
	}

	/** 以(cx, cy)为圆心, radius为半径, 从startAngle到endAngle(度, 顺时针)的圆弧 */
	public void setPath(float cx, float cy, float radius, float startAngle, float endAngle, Paint.Align align) {
		path.reset();
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		float sweep = endAngle - startAngle;
		if (sweep <= 0) {
			sweep += 360;
		}
		path.addArc(oval, startAngle, sweep);
		paint.setTextAlign(align);
		invalidate();
	}

	public void setText(CharSequence text) {
		this.text = text != null ? text : "";
		invalidate();
	}

	public void setTextColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
		invalidate();
	}

	/** 文字沿路径方向的起始偏移 */
	public void setOffset(float offset) {
		this.offset = offset;
		invalidate();
	}

	/** 文字相对路径的位置: 默认基线在路径上, CENTER_VERTICAL 居中于路径, BOTTOM 在路径下方 */
	public void setGravity(int gravity) {
		this.gravity = gravity;
		invalidate();
	}

	public float measureText() {
		return paint.measureText(text.toString());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		float vOffset = 0;
		if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
			vOffset = -(fm.ascent + fm.descent) / 2;
		} else if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
			vOffset = -fm.ascent;
		}
		canvas.drawTextOnPath(text.toString(), path, offset, vOffset, paint);
	}
}
