/*
 * A header row layout whose click handler does nothing and whose only constructor passes a null
 * context to its superclass.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;
import android.widget.LinearLayout;

public class AppsUpdateInfoListHeaderItem extends LinearLayout implements View.OnClickListener{
	@Override
	public void onClick(View v) {
	}

	protected AppsUpdateInfoListHeaderItem() {
		super(null);
	}
}
