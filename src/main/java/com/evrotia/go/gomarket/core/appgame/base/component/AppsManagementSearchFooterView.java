/*
 * A search footer LinearLayout inflated from XML that caches its icon, progress bar, message text,
 * retry button and indicator view when inflation finishes. It also gives the progress bar a
 * loading drawable taken from resources.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;

public class AppsManagementSearchFooterView extends LinearLayout{
	
	private ImageView iconView = null;
	private ProgressBar progressBar;
	private TextView messageText;
	private Button retryButton;
	private ImageView indicatorView;
	private int currentState = -1;
	
	public AppsManagementSearchFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate(){
		iconView = (ImageView) findViewById(IdRes.search_footer_icon);
		progressBar = (ProgressBar) findViewById(IdRes.search_footer_progress);
		messageText = (TextView) findViewById(IdRes.search_footer_text);
		retryButton = (Button) findViewById(IdRes.search_footer_button);
		indicatorView = (ImageView) findViewById(IdRes.search_footer_icon);
		Resources res = getContext().getResources();
		// Replaces the progress bar's indeterminate drawable, so the spinning animation comes from
		// footer_loading_progress rather than the default style.
		Drawable drawable = res.getDrawable(DrawableIds2.footer_loading_progress);
		progressBar.setIndeterminateDrawable(drawable);
		super.onFinishInflate();
	}

}
