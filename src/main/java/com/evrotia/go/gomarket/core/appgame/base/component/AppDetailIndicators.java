/*
 * Row of page dots. setCount appends one padded SimpleImageView per page, and setSelectedIndex
 * gives the dot at the index the selected drawable and every other dot the normal one.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evrotia.go.gomarket.core.appgame.gostore.base.component.SimpleImageView;
import com.evrotia.res.DrawableIds2;

public class AppDetailIndicators extends LinearLayout {

	private int count;

	public AppDetailIndicators(Context context) {
		super(context);
	}

	public AppDetailIndicators(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) {
		// Children already present are kept, so each call appends another set, while count holds
		// only the latest value.
		this.count = count;
		Context context = getContext();
		for(int i = 0; i < count; i++) {
			SimpleImageView img = new SimpleImageView(context);
			img.setPadding(5, 0, 5, 0);
			addView(img);
		}
	}

	public void setSelectedIndex(int index) {
		// An index outside 0 to count - 1 leaves every dot in the normal state.
		for(int i = 0; i < count; i++) {
			SimpleImageView img = (SimpleImageView)getChildAt(i);
			img.setImageResource((i == index) ? DrawableIds2.indicatorSelected : DrawableIds2.indicatorNormal);
		}
	}

}
