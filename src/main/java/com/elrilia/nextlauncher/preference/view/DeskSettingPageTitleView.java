/*
 * Builds a page header with an icon, a title, a divider line and a back area. A tap on the back
 * area closes the hosting Activity. Icon, title and line height come from XML attributes.
 */
package com.elrilia.nextlauncher.preference.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilia.framework.LanguageManager;
import com.elrilia.nextlauncher.attr.ShortcutAttributes;
import com.elrilia.nextlauncher.os.R;

public class DeskSettingPageTitleView extends RelativeLayout implements android.view.View.OnClickListener {
	private TextView titleView;
	private Context context;
	private LinearLayout backLayout;

	/**
	 * Inflates nothing, so titleView and backLayout stay null and only the attribute constructor
	 * gives a usable header.
	 */
	public DeskSettingPageTitleView(Context context) {
		super(context);
	}

	public DeskSettingPageTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		TypedArray ta = context.obtainStyledAttributes(attrs, ShortcutAttributes.DESK_SETTING_ATTRS);
		Drawable icon = ta.getDrawable(0);
		CharSequence name = ta.getText(3);
		// -1 is used as "not set", in which case the line keeps the height from the layout.
		int lineHeight = ta.getDimensionPixelSize(4, -1);
		ta.recycle();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.desk_setting_page_title_view, this);
		ImageView iconView = (ImageView) view.findViewById(R.id.title_image);
		if (icon != null) {
			iconView.setImageDrawable(icon);
		}
		titleView = (TextView) view.findViewById(R.id.title_name);
		if (name != null) {
			titleView.setText(name);
		}
		
		if (lineHeight != -1) {
			ImageView line = (ImageView) view.findViewById(R.id.line);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
			// The layout params object is changed in place, and this runs before the view is first
			// measured.
			params.height = lineHeight;
		}
		
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		
		if (LanguageManager.getInstance() != null) {
			LanguageManager.getInstance().applyAttributes(this, attrs);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			((Activity) context).finish();
			break;

		default:
			break;
		}
	}
	
	public LinearLayout getBackLayout() {
		return backLayout;
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}
}
