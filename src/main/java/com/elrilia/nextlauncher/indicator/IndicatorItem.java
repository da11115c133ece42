/*
 * Image view that, in display mode 1, also draws text over the image, positioning it by the
 * measured bounds of sizeText rather than of the drawn text.
 */
package com.elrilia.nextlauncher.indicator;

import android.graphics.Paint;
import android.graphics.Rect;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.widget.GLImageView;

public class IndicatorItem extends GLImageView {

	private int displayMode;
	private Paint textPaint;
	private String text;
	private String sizeText;

	protected IndicatorItem() {
		super(null);
	}

	@Override
	protected void onDraw(GLCanvas canvas) {
		super.onDraw(canvas);
		if (displayMode == 1) {
			Rect region = new Rect();
			textPaint.getTextBounds(sizeText, 0, sizeText.length(), region);
			// Centres the measured width horizontally, and the added height puts the baseline half
			// a text height below the middle, before a -1, -2 pixel nudge.
			int x = (getWidth() - (region.right - region.left)) / 2;
			int y = (getHeight() + (region.bottom - region.top)) / 2;
			canvas.drawText(text, x - 1, y - 2, textPaint);
		}
	}
}
