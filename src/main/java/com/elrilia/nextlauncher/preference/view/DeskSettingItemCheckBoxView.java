/*
 * Adds a checkbox to the base row, placed in the layout's checkbox_layout slot. Both kinds of tap
 * report the new checked state to one shared SettingItemChangeListener. A tap on the row toggles
 * the box in onClick here. A tap on the box itself is handled by CheckBoxClickListener. setChecked
 * changes the state without notifying the listener.
 */
package com.elrilia.nextlauncher.preference.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.elrilia.nextlauncher.attr.ShortcutAttributes;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.SettingItemChangeListener;

public class DeskSettingItemCheckBoxView extends DeskSettingItemBaseView {
	private Context context2;
	private Boolean defaultChecked;
	CheckBox checkBox;
	SettingItemChangeListener listener;

	public DeskSettingItemCheckBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context2 = context;

		TypedArray ta = context.obtainStyledAttributes(attrs, ShortcutAttributes.DESK_SETTING_ATTRS);
		this.defaultChecked = ta.getBoolean(8, false);
		ta.recycle();
		addCheckBox();
		setOnClickListener(this);
		setupCheckBoxListener();
	}

	/**
	 * Needs the base layout to be inflated first, because it looks up checkbox_layout. The box
	 * gets a fixed width from a dimension resource and the layout gets right padding.
	 */
	public void addCheckBox() {
		int chkboxWidth = (int) context2.getResources().getDimension(R.dimen.desk_setting_checkbox_width);
		int paddingRight = (int) context2.getResources().getDimension(R.dimen.desk_setting_checkbox_padding_right);
		LayoutParams params = new LayoutParams(chkboxWidth, LayoutParams.WRAP_CONTENT);

		LinearLayout checkBoxLayout = (LinearLayout) findViewById(R.id.checkbox_layout);
		checkBoxLayout.setPadding(0, 0, paddingRight, 0);

		checkBox = new CheckBox(context2);
		checkBox.setButtonDrawable(R.drawable.desk_setting_checkbox);
		checkBoxLayout.addView(checkBox, params);

	}

	public void setupCheckBoxListener() {
		if (checkBox != null) {
			checkBox.setOnClickListener(new CheckBoxClickListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		boolean oldValue = checkBox.isChecked();
		checkBox.setChecked(!oldValue);
		if (listener != null) {
			listener.onSettingChanged(this, !oldValue);
		}
	}

	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}
	
	public void setListener(SettingItemChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		checkBox.setEnabled(enabled);
	}

}
