/*
 * Lays its children out centred. When inflated with no children, it adds a ProgressBar itself.
 * startLoading only makes the strip visible; hiding it is left to the caller.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The "loading" strip shown under a store list while a page loads (layouts common_progress and
 * loading_progress): a centred spinner.
 */
public class CommonProgress extends LinearLayout {

	public CommonProgress(Context context) {
		this(context, null);
	}

	public CommonProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// A layout that already supplies its own spinner keeps it, and no second one is added.
		if (getChildCount() == 0) {
			addView(new ProgressBar(getContext()));
		}
	}

	/** 显示并开始转动 */
	public void startLoading() {
		setVisibility(VISIBLE);
	}
}
