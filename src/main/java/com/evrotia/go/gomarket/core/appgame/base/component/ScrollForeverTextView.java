/*
 * Makes a TextView keep its marquee running without focus by always claiming focus; everything
 * else is TextView's own behaviour.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A single-line text that scrolls (marquee) without having the focus, for names too long to fit.
 */
public class ScrollForeverTextView extends TextView {

	public ScrollForeverTextView(Context context) {
		super(context);
	}

	public ScrollForeverTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		// A marquee only runs on a focused view, so this one always reports the focus.
		return true;
	}
}
