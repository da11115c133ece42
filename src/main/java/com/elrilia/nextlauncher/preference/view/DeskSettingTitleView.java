/*
 * Builds a section heading from XML: inflates a layout with one text view and sets the title text
 * and scaled size from the shared attributes.
 */
package com.elrilia.nextlauncher.preference.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilia.framework.LanguageManager;
import com.elrilia.nextlauncher.attr.ShortcutAttributes;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.DensityUtil;

public class DeskSettingTitleView extends RelativeLayout {
	private TextView titleView;

	/**
	 * Builds no layout, so titleView stays null here.
	 */
	public DeskSettingTitleView(Context context) {
		super(context);
	}

	public DeskSettingTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray ta = context.obtainStyledAttributes(attrs, ShortcutAttributes.DESK_SETTING_ATTRS);
		CharSequence title = ta.getText(3);
		float titleSize = ta.getDimension(1, context.getResources().getDimension(R.dimen.desk_setting_title_text_default_size));
		ta.recycle();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.desk_setting_title_view, this);
		titleView = (TextView) view.findViewById(R.id.title_name);
		// A missing title attribute gives null, which shows as empty text.
		titleView.setText(title);
		titleView.setTextSize(DensityUtil.scale(titleSize));
		if (LanguageManager.getInstance() != null) {
			LanguageManager.getInstance().applyAttributes(this, attrs);
		}
	}

	/**
	 * Takes a string resource id, so the text can be replaced after the view is built.
	 */
	public void setTitle(int resId) {
		titleView.setText(resId);
	}
}
