/*
 * LinearLayout that fills its area with either a loading spinner or a tips panel. The tips panel
 * holds a message and a login or retry button. Both child layouts are inflated on first use and
 * kept in fields. Each show call removes the other child before attaching its own, so these calls
 * leave at most one child attached. The two showTips overloads differ only in whether a close
 * button is hidden or shown and bound.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

/**
 * 提示的View，提示错误 或正在加载
 */
public class TabTipsView extends LinearLayout {
	/**
	 * Null until the first showLoading, which inflates it. It is reused after being removed.
	 */
	private RelativeLayout loadingView;
	
	/**
	 * Null until the first showTips, which inflates it. It is kept after removal so it can be
	 * reattached.
	 */
	private RelativeLayout tipsView;

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Fill-parent params given to whichever child is added, so that child covers this whole
	 * layout.
	 */
	private LinearLayout.LayoutParams layoutParams;

	public TabTipsView(Context context) {
		super(context);
		init(context);
	}

	public TabTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Shared by both constructors. The inflater and params set here must exist before any show
	 * call inflates or adds a child.
	 */
	private void init(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}

	/**
	 * Applies the indeterminate drawable from resources to the spinner and starts it hidden;
	 * showLoading makes it visible after attaching it.
	 */
	private void initLoadingView() {
		loadingView = (RelativeLayout) inflater.inflate(LayoutIds2.loading_layout, null);
		ProgressBar progressBar = (ProgressBar) loadingView.findViewById(IdRes.loading_progress);
        progressBar.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        progressBar.setIndeterminateDrawable(
                getContext().getResources().getDrawable(DrawableIds2.loading_progress_drawable));
		loadingView.setVisibility(View.GONE);
	}


	private void initTipsView() {
		tipsView = (RelativeLayout) inflater.inflate(LayoutIds2.tips_layout, null);
		tipsView.setVisibility(View.GONE);
	}

	/**
	 * Shows the tips panel with its close button hidden. With isClickLogin, the button reads login
	 * and the icon is hidden; otherwise it reads retry and the icon is shown. A null or blank
	 * message hides the text line.
	 */
	public void showTips(boolean isClickLogin, OnClickListener clickListener, String tips) {
		removeView(loadingView);
		if(tipsView == null) {
			initTipsView();
		}
		// The parent check keeps repeated calls from adding the panel a second time.
		if (tipsView.getParent() == null) {
			addView(tipsView, layoutParams);
		}
		if (tipsView != null) {
		    tipsView.setVisibility(View.VISIBLE);
		    TextView titleView = (TextView) tipsView.findViewById(IdRes.tips_text);
		    if(tips == null || tips.trim().equals("")) {
		        titleView.setVisibility(View.GONE);
		    } else {
		        titleView.setVisibility(View.VISIBLE);
		        titleView.setText(tips);
		    }
			tipsView.findViewById(IdRes.tips_close).setVisibility(View.GONE);
			Button btnView = (Button) tipsView.findViewById(IdRes.tips_button);
			btnView.setVisibility(View.VISIBLE);
			btnView.setOnClickListener(clickListener);
			if (isClickLogin) {
				btnView.setText(ResString.tips_login);
				tipsView.findViewById(IdRes.tips_icon).setVisibility(View.GONE);
			} else {
				btnView.setText(ResString.tips_retry);
				tipsView.findViewById(IdRes.tips_icon).setVisibility(View.VISIBLE);
			}
		}

	}
	
	/**
	 * Same as the other overload, except the close button is shown and bound to
	 * closeOnclickListener.
	 */
	public void showTips(boolean isClickLogin, OnClickListener clickListener, OnClickListener closeOnclickListener, String tips) {
		removeView(loadingView);
		if(tipsView == null) {
			initTipsView();
		}
		if (tipsView.getParent() == null) {
			addView(tipsView, layoutParams);
		}
		if (tipsView != null) {
		    tipsView.setVisibility(View.VISIBLE);
		    TextView titleView = (TextView) tipsView.findViewById(IdRes.tips_text);
		    if(tips == null || tips.trim().equals("")) {
		        titleView.setVisibility(View.GONE);
		    } else {
		        titleView.setVisibility(View.VISIBLE);
		        titleView.setText(tips);
		    }
			
			Button btnView = (Button) tipsView.findViewById(IdRes.tips_button);
			btnView.setOnClickListener(clickListener);
			btnView.setVisibility(View.VISIBLE);
			if (isClickLogin) {
				btnView.setText(ResString.tips_login);
				tipsView.findViewById(IdRes.tips_icon).setVisibility(View.GONE);
			} else {
				btnView.setText(ResString.tips_retry);
				tipsView.findViewById(IdRes.tips_icon).setVisibility(View.VISIBLE);
			}
			// The close button stays visible until the other showTips overload hides it again.
			View closeBtn = tipsView.findViewById(IdRes.tips_close);
			closeBtn.setVisibility(View.VISIBLE);
			closeBtn.setOnClickListener(closeOnclickListener);
		}

	}
	
	/**
	 * Removes the tips panel, attaches the loading view once, and makes it visible.
	 */
	public void showLoading(String message) {
		removeView(tipsView);
		if(loadingView == null) {
		    initLoadingView();
		}
		if(loadingView.getParent() == null) {
			addView(loadingView, layoutParams);
		}
		if(loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Detaches only the loading view; an attached tips panel stays.
	 */
	public void hideLoading() {
		removeView(loadingView);
	}
	
	/**
	 * Removes whichever child is attached. The inflated views stay in their fields and are
	 * reattached by the next show call.
	 */
	public void clearViews() {
		removeAllViews();
	}

}
