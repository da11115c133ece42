/*
 * Styles an inflated progress layout: once inflation finishes, it sets the background and gives
 * the inner ProgressBar an indeterminate drawable. The inflated content must contain a ProgressBar
 * with the progress_bar id, because the result of findViewById is used without a null check.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;

public class GoStoreProgressBar extends LinearLayout {

	public GoStoreProgressBar(Context context) {
		super(context);
	}

	public GoStoreProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// 设置背景及加载动画
		setBackgroundResource(DrawableIds2.progress_bar_background);

		ProgressBar bar = (ProgressBar) this.findViewById(IdRes.progress_bar);
		bar.setScrollBarStyle(ProgressBar.SCROLLBARS_OUTSIDE_OVERLAY);
		bar.setIndeterminateDrawable(getContext().getResources().getDrawable(
				DrawableIds2.progress_bar_indeterminate));

	}

}
