/*
 * A search header RelativeLayout inflated from XML that caches its title TextView and makes itself
 * non-clickable once inflation completes.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.res.IdRes;

public class AppsManagementSearchHeaderView extends RelativeLayout{
	
	private TextView titleText = null;

	public AppsManagementSearchHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate(){
		//初始化
		titleText = (TextView) findViewById(IdRes.search_header_title);
		//不可点击
		setClickable(false);
		super.onFinishInflate();
	}

}
