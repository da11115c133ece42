/*
 * Builds a white frame with the application's icon centred in it, shown while the app centre
 * opens. It returns null, meaning no splash, when loadIcon gives nothing.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 应用中心打开时的闪屏：白底居中显示应用图标
 */
public class SplashViewFactory {

	/** 取不到图标时返回null，不显示闪屏 */
	public static View create(Context context) {
		Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
		if (icon == null) {
			return null;
		}
		FrameLayout splash = new FrameLayout(context);
		splash.setBackgroundColor(Color.WHITE);
		ImageView image = new ImageView(context);
		image.setImageDrawable(icon);
		// WRAP_CONTENT with CENTER gravity keeps the icon at its intrinsic size in the middle of
		// the frame.
		splash.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Swallows touches so the list under the splash can't be tapped.
		splash.setClickable(true);
		return splash;
	}
}
