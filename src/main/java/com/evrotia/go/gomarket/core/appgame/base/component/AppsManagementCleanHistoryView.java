/*
 * A RelativeLayout inflated from XML that wraps a clean-history button and its container, finds
 * both once inflation finishes, and shows or hides the whole group together.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evrotia.res.IdRes;

public class AppsManagementCleanHistoryView extends RelativeLayout{
	
	private Button cleanButton = null;
	private RelativeLayout historyContainer = null;

	public AppsManagementCleanHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate(){
		// These lookups happen only here, so hideCleanHistory and showCleanHistory, which do not
		// check for null, require inflation to be complete.
		cleanButton = (Button) findViewById(IdRes.clean_history_button);
		historyContainer = (RelativeLayout) findViewById(IdRes.clean_history_container);
		super.onFinishInflate();
	}
	
	/**
	 * A listener passed before inflation finishes is silently dropped.
	 */
	public void setCleanClickListener(OnClickListener listener){
		if (cleanButton != null){
			cleanButton.setOnClickListener(listener);
		}
	}
	
	public void hideCleanHistory(){
		setVisibility(View.GONE);
		cleanButton.setVisibility(View.GONE);
		historyContainer.setVisibility(View.GONE);
	}
	
	public void showCleanHistory(){
		setVisibility(View.VISIBLE);
		cleanButton.setVisibility(View.VISIBLE);
		historyContainer.setVisibility(View.VISIBLE);
	}

}
