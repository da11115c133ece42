/*
 * TextView that hands its XML attributes to LanguageManager once the framework constructor has
 * applied them, so language-pack text and resources can override the inflated values.
 */
package com.elrilia.nextlauncher.language.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elrilia.framework.LanguageManager;

public class DeskTextView extends TextView {

	
	public DeskTextView(Context context) {
		// Created from code without attributes, so LanguageManager is not consulted.
		super(context);
	}
	
	public DeskTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LanguageManager languagemanager = LanguageManager.getInstance();
		if (languagemanager != null) {
			languagemanager.applyAttributes(this, attrs);
		}
	}
	
	public DeskTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LanguageManager languagemanager = LanguageManager.getInstance();
		if (languagemanager != null) {
			languagemanager.applyAttributes(this, attrs);
		}
	}
}
