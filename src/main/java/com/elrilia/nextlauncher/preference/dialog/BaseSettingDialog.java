/*
 * Provides a base settings dialog. Its onCreate asks the subclass for a view through
 * createContentView, sizes contentLayout to the narrower screen side minus a padding dimension,
 * wires the positive and negative buttons, and then installs the view. Subclasses must assign
 * contentLayout, titleView and the buttons inside createContentView, because onCreate reads them
 * right after that call.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;

/**
 * <br>类描述:设置界面弹出框基类
 * <br>功能详细描述:可根据具体业务逻辑，从此类继承，设定相关属性即可
 */
public class BaseSettingDialog extends Dialog{
	
	public Context context = null;
	public LinearLayout contentLayout;
	public TextView titleView;
	public Button positiveButton;
	public Button negativeButton;
	/**
	 * The button click listeners read these at click time, so they can be assigned even after
	 * onCreate has bound the buttons.
	 */
	public View.OnClickListener positiveListener;
	public View.OnClickListener negativeListener;
	
	/***
	 * 构造函数
	 */
	public BaseSettingDialog(Context context) {
		this(context, R.style.SettingDialog);
	}
	
	public BaseSettingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * 创建视图并绑定按钮
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = createContentView();
		// When createContentView returns null, as the base version does, no content, sizing or
		// button binding is applied.
		if (contentView != null) {
			setLayoutWidth(contentLayout, context);
			bindButtons();
			setContentView(contentView);
		}
		
	}
	
	/**
	 * 创建视图
	 */
	public View createContentView() {
		return null;
	}
	
	/**
	 * 自适应宽度
	 */
	public static void setLayoutWidth(LinearLayout contentLayout, Context activity) {
		if(contentLayout == null || activity == null) {
			return;
		}
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int value1 = dm.widthPixels;
		int value2 = dm.heightPixels;
		int parentValue = 0;
		if (value1 > value2) {
			parentValue = value2;
		} else {
			parentValue = value1;
		}
		Resources resources = activity.getResources();
		int padding = (int) resources.getDimension(R.dimen.dialog_padding_width);
		// For example, a 1080 by 1920 screen with the padding resolving to 60 pixels gives a width
		// of 1020 in either orientation.
		contentLayout.getLayoutParams().width = parentValue - padding;
	}
	
	/**
	 * 标题
	 */
	@Override
    public void setTitle(int titleId) {
		if (titleView != null) {
			titleView.setText(titleId);
		}
    }
	
	/**
	 * 按钮绑定事件
	 */
	public void bindButtons() {
		if (positiveButton != null) {
			positiveButton.setOnClickListener(new PositiveClickListener(this));
		}
		if (negativeButton != null) {
			negativeButton.setOnClickListener(new NegativeClickListener(this));
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
