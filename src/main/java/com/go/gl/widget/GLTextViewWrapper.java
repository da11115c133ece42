/*
 * A GLViewWrapper over a TextView built with the same attributes and style and given wrap-content
 * layout params. Each setter forwards to the TextView. It then requests layout and a redraw when
 * the change can alter the measured size, or only a redraw when it cannot.
 */
package com.go.gl.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.go.gl.view.GLViewWrapper;

/**
 * 包装一个android TextView的GL视图：文字和文字属性保存在TextView里，测量也由它完成。
 */
public class GLTextViewWrapper extends GLViewWrapper {
	/** 文字阴影：半径、偏移和颜色 */
	private static final float SHADOW_RADIUS = 2.0f;
	private static final float SHADOW_DY = 1.0f;
	private static final int SHADOW_COLOR = 0xB0000000;

	private final TextView mTextView;

	public GLTextViewWrapper(Context context) {
		this(context, null, 0);
	}

	public GLTextViewWrapper(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLTextViewWrapper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Without attributes the plain constructor is used, so defStyle has no effect in that
		// case.
		mTextView = attrs != null ? new TextView(context, attrs, defStyle) : new TextView(context);
		setView(mTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public TextView getTextView() {
		return mTextView;
	}

	/**
	 * 文字或影响大小的属性变了：重新测量并重绘
	 */
	private void onTextChanged() {
		requestLayout();
		invalidateView();
	}

	public void setText(CharSequence text) {
		mTextView.setText(text);
		onTextChanged();
	}

	public CharSequence getText() {
		return mTextView.getText();
	}

	public void setTextColor(int color) {
		// Color changes pixels but not size, so only a redraw is needed.
		mTextView.setTextColor(color);
		invalidateView();
	}

	public void setTextSize(float size) {
		// The size is in scaled pixels, so 14 means 14 sp at any device scale.
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		onTextChanged();
	}

	public void setSingleLine() {
		mTextView.setSingleLine();
		onTextChanged();
	}

	public void setMaxLines(int maxLines) {
		mTextView.setMaxLines(maxLines);
		onTextChanged();
	}

	public void setMinLines(int minLines) {
		mTextView.setMinLines(minLines);
		onTextChanged();
	}

	public void setMaxWidth(int maxPixels) {
		mTextView.setMaxWidth(maxPixels);
		onTextChanged();
	}

	public void setEllipsize(TruncateAt where) {
		mTextView.setEllipsize(where);
		onTextChanged();
	}

	public void setGravity(int gravity) {
		// Gravity moves text inside the current bounds, so there is no relayout.
		mTextView.setGravity(gravity);
		invalidateView();
	}

	public void setBold(boolean bold) {
		// Bold and normal faces differ in glyph width, hence the relayout.
		mTextView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		onTextChanged();
	}

	public void showTextShadow() {
		// Radius 2, shifted 1 px down with no horizontal shift; the shadow draws beyond the glyphs
		// without changing the measured size.
		mTextView.setShadowLayer(SHADOW_RADIUS, 0, SHADOW_DY, SHADOW_COLOR);
		invalidateView();
	}

	public void hideTextShadow() {
		// A zero radius removes the shadow layer.
		mTextView.setShadowLayer(0, 0, 0, 0);
		invalidateView();
	}

	public void setTextBackgroundDrawable(Drawable background) {
		// A background can bring its own padding, which changes the measured size.
		mTextView.setBackgroundDrawable(background);
		onTextChanged();
	}
}
