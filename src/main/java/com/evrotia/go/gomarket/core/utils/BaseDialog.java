/*
 * Base for dialogs built from a layout. onCreate asks the subclass for a content view through
 * createContentView, which is expected to fill the public view fields; it then sizes
 * contentLayout, wires the buttons and installs the view. Button clicks go through
 * DialogPositiveListener and DialogNegativeListener, which read positiveListener and
 * negativeListener at click time and then dismiss.
 */
package com.evrotia.go.gomarket.core.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.res.DimenRes;
import com.evrotia.res.ResStyle;

public class BaseDialog extends Dialog {

	public Context context = null;

	public View.OnClickListener positiveListener;
	public View.OnClickListener negativeListener;
	public TextView titleView;
	public Button positiveButton;
	public Button negativeButton;
	public LinearLayout contentLayout;

	public BaseDialog(Context context) {
		this(context, ResStyle.dialogTheme);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * The wrappers read the listener fields only when clicked, so listeners assigned after this
	 * call still take effect.
	 */
	public void bindButtons() {
		if (positiveButton != null) {
			positiveButton.setOnClickListener(new DialogPositiveListener(this));
		}
		if (negativeButton != null) {
			negativeButton.setOnClickListener(new DialogNegativeListener(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = createContentView();
		// With the default createContentView returning null, nothing is sized, bound or set as
		// content.
		if (view != null) {
		        adjustWidth(contentLayout, context);
		    bindButtons();
			setContentView(view);
		}
	}

	/**
	 * 子类实现该方法来提供对话框的内容视图。
	 * @return view返回要显示的对话框样式
	 */
	public View createContentView() {
		return null;
	}
	
	/**
	 * Sizes the view to the shorter screen side minus one margin, so the width is the same in
	 * portrait and landscape, e.g. 1080 x 1920 and 1920 x 1080 both give 1080 - margin; the view
	 * must already have layout params.
	 */
	public static void adjustWidth(View view, Context context) {
	    if (view != null) {
	        int width = AppUtils.getScreenWidth();
	        int minorW = AppUtils.getScreenHeight();
	        if (width > minorW) {
	            width = minorW;
	        }
	        Resources resources = context.getResources();
	        int margin = (int) resources.getDimension(DimenRes.dialogMargin);
	        view.getLayoutParams().width = width - margin;
	    }
	}

	/**
	 * These setters act only once createContentView has assigned the views in onCreate; before
	 * that they do nothing.
	 */
	public void setTitle(int resId) {
		if (titleView != null) {
			titleView.setText(resId);
		}
	}

	public void setPositiveButton(int resId, View.OnClickListener listener) {
		if (positiveButton != null) {
			positiveButton.setText(context.getText(resId));
			positiveListener = listener;
		}
	}

	public void setNegativeButton(int resId, View.OnClickListener listener) {
		if (negativeButton != null) {
			negativeButton.setText(context.getText(resId));
			negativeListener = listener;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
