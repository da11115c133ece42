/*
 * Holds one icon-label style and applies it to a GLTextViewWrapper: text color, bold flag and an
 * optional rounded background built from backgroundColor. The icon edit wheel calls addTo to place
 * a sample label for the style, and cleanup to release that label. applyTo can also be used on any
 * label outside the wheel.
 */
package com.elrilia.nextlauncher.iconedit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.util.DensityUtil;

/**
 * 图标名字的风格: 文字颜色, 粗体, 文字背景. name 存到设置里(DesktopPrefs.iconTextString),
 * type 为 "theme"(跟随主题), "none"(无修饰) 或 "custom".
 */
public class AppNameStyle {

	public String name;
	public String type;
	public int color;
	public boolean bold;
	/** 背景颜色, 0 表示没有背景 */
	public int backgroundColor;
	/** 显示在轮盘上的名字 */
	public int labelResId;
	/** 轮盘上的标签, addTo 之后才有 */
	public GLTextViewWrapper textView;

	public AppNameStyle(String name, String type, int labelResId, int color, boolean bold, int backgroundColor) {
		this.name = name;
		this.type = type;
		this.labelResId = labelResId;
		this.color = color;
		this.bold = bold;
		this.backgroundColor = backgroundColor;
	}

	/**
	 * A zero color returns null, so applyTo also clears any background left on a reused label. Any
	 * other color builds a new GradientDrawable with 4dp rounded corners on each call.
	 */
	public Drawable getBackground(Context context) {
		if (backgroundColor == 0) {
			return null;
		}
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(backgroundColor);
		bg.setCornerRadius(DensityUtil.dipToPx(4));
		return bg;
	}

	public void applyTo(GLTextViewWrapper view) {
		if (view == null) {
			return;
		}
		view.setTextColor(color);
		view.setBold(bold);
		view.setTextBackgroundDrawable(getBackground(view.getContext()));
	}

	/** 在轮盘上建立这个风格的示例标签 */
	public void addTo(IconMaskSelector selector) {
		textView = new GLTextViewWrapper(selector.getContext());
		textView.setText(selector.getResources().getString(labelResId));
		applyTo(textView);
		selector.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Drops the reference after cleaning, so a later addTo builds a fresh label; a second call
	 * does nothing.
	 */
	public void cleanup() {
		if (textView != null) {
			textView.cleanup();
			textView = null;
		}
	}
}
