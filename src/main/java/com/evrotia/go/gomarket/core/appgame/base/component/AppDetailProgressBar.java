/*
 * Wrapper around an inflated ProgressBar. Once its children exist, it sets its own background and
 * gives the child progressBar the overlay scrollbar style and the spinner drawable.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;

public class AppDetailProgressBar extends LinearLayout {
	
	public AppDetailProgressBar(Context context) {
		super(context);
	}

	public AppDetailProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.setBackgroundResource(DrawableIds2.progressBarBackground);
		// Children exist only after inflation, so this setup belongs here, not in the
		// constructors. The layout must contain a ProgressBar with this id.
		final ProgressBar mProgressBar = (ProgressBar)this.findViewById(IdRes.progressBar);
		mProgressBar.setScrollBarStyle(ProgressBar.SCROLLBARS_OUTSIDE_OVERLAY);
		mProgressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(DrawableIds2.progressDrawable));
	}

}
