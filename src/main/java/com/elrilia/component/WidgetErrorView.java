/*
 * Shrinks the text in a TextView until it fits the padded view, and cuts it with an ellipsis when
 * even the minimum size overflows. Text and size changes mark the view dirty, and the next onDraw
 * runs fitToBounds. That measures candidate sizes with off-screen StaticLayouts using the spacing
 * this class records. Every text change first restores the recorded base size, so each fit starts
 * from full size rather than from the last shrunken one.
 */
package com.elrilia.component;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class WidgetErrorView extends TextView {
	
	/**
	 * Bitmap-less canvas shared by every instance, used only as a draw target for measuring
	 * layouts.
	 */
	private static final Canvas sharedCanvas = new Canvas();
	
	/**
	 * Cleared at the end of fitText; onDraw fits only while it is set.
	 */
	private boolean dirty = false;
	private float maxTextSize = 30;
	private float minTextSize = 6;
	/**
	 * Copies of the setLineSpacing values, so the measuring layouts stack lines like the real one.
	 */
	private float lineSpacingMultiplier = 1.0f;
	private float lineSpacingExtra = 0.0f;
	private float baseTextSize ;
	private TextFitListener listener;
	private boolean ellipsizeEnabled = true;

	public WidgetErrorView(Context context) {
		super(context);
	}

	public WidgetErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WidgetErrorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		dirty = true;
		refreshBaseTextSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw || h != oldh) {
			dirty = true;
		}
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		// getTextSize reports pixels, so the base is kept in pixels whatever unit was passed.
		baseTextSize  = getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		baseTextSize  = getTextSize();
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);
		lineSpacingMultiplier = mult;
		lineSpacingExtra = add;
	}

	/**
	 * Restores the base size through super so baseTextSize is not overwritten, and makes it the
	 * starting size for fitting.
	 */
	public void refreshBaseTextSize(){
		if (baseTextSize == 0) {
			baseTextSize = getTextSize();
		}
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
		maxTextSize = baseTextSize;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if (dirty) {
			fitToBounds();
		}

		super.onDraw(canvas);
	}

	public void fitToBounds() {
		int availableHeight = getHeight() - getPaddingBottom()
				- getPaddingTop();
		int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		fitText(availableWidth, availableHeight);
	}

	public void fitText(int availableWidth, int availableHeight) {
		CharSequence text = getText();
		if (text == null || text.length() == 0)
			return;
		if (availableHeight <= 0 || availableWidth <= 0)
			return;

		TextPaint textPaint = getPaint();
		float oldTextSize = textPaint.getTextSize();
		float targetTextSize = oldTextSize;
		if (maxTextSize > 0) {
			targetTextSize = Math.max(targetTextSize,
					maxTextSize);
		}

		int textHeight = measureTextHeight(text, textPaint, availableWidth,
				targetTextSize);
		while (textHeight > availableHeight
				&& targetTextSize > minTextSize) {
			// Steps down 2 px, clamped at the minimum: from 30 with minimum 6 it tries 30, 28,
			// ..., 6, and from 7 it goes straight to 6.
			targetTextSize = Math.max(targetTextSize - 2, minTextSize);
			textHeight = measureTextHeight(text, textPaint, availableWidth,
					targetTextSize);
		}

		if (ellipsizeEnabled && targetTextSize == minTextSize
				&& textHeight > availableHeight) {
			StaticLayout layout = new StaticLayout(text, textPaint,
					availableWidth, Layout.Alignment.ALIGN_NORMAL,
					lineSpacingMultiplier, lineSpacingExtra, false);
			layout.draw(sharedCanvas);
			// The line above the one at the bottom edge is the last line that fully fits, or the
			// first line when none fully fits.
			int lastLine = Math.max(layout.getLineForVertical(availableHeight) - 1, 0);
			int start = layout.getLineStart(lastLine);
			int end = layout.getLineEnd(lastLine);
			float lineWidth = layout.getLineWidth(lastLine);
			float ellipseWidth = textPaint.measureText("...");
			int textLength = text.length();

			// Drops one character at a time from that line's end and re-measures until the line
			// plus the ellipsis fits.
			while (availableWidth < lineWidth + ellipseWidth) {
				if (--end + 1 < textLength){
					lineWidth = textPaint.measureText(text.subSequence(start, end + 1).toString());
				}
			}
			// setText fires onTextChanged, which marks the view dirty and restores the base size,
			// so the fitted size must be applied after this call.
			setText(text.subSequence(0, end) + "...");
		}

		// Apply the fitted size and set the line spacing again,
		// which invalidates the layout as a side effect
		textPaint.setTextSize(targetTextSize);
		setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
		
		if( listener != null){
			listener.onTextFitted( this ,oldTextSize ,targetTextSize );
		}
		dirty = false;
	}

	// Set the text size of the text paint object and use a static layout to
	// render text off screen before measuring
	private int measureTextHeight(CharSequence text, TextPaint textPaint,
			int width, float textSize) {
		// Leaves the paint at this size, so after the shrink loop the paint already holds the
		// chosen size.
		textPaint.setTextSize(textSize);
		StaticLayout layout = new StaticLayout(text, textPaint, width,
				Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
				lineSpacingExtra, false);
		layout.draw(sharedCanvas);
		return layout.getHeight();
	}

}
