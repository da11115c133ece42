/*
 * EditText that passes its inflation attributes to LanguageManager right after the framework
 * constructor, letting a language pack re-apply them. Both constructors require an AttributeSet.
 */
package com.elrilia.nextlauncher.language.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.elrilia.framework.LanguageManager;

public class DeskEditText extends EditText {
	
	public DeskEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With no manager instance, the view keeps the values set by the super constructor.
		LanguageManager languagemanager = LanguageManager.getInstance();
		if (languagemanager != null) {
			languagemanager.applyAttributes(this, attrs);
		}
	}
	
	public DeskEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LanguageManager languagemanager = LanguageManager.getInstance();
		if (languagemanager != null) {
			languagemanager.applyAttributes(this, attrs);
		}
	}
}
