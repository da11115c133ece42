/*
 * Button that, after standard construction, hands its XML attributes to LanguageManager so a
 * loaded language pack can re-apply them.
 */
package com.elrilia.nextlauncher.language.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.elrilia.framework.LanguageManager;

public class DeskButton extends Button {

	public DeskButton(Context context) {
		// Built from code without attributes, so nothing is passed to LanguageManager.
		super(context);
	}
	
	public DeskButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs after super, so the framework applies the attributes first; a null manager leaves
		// them as inflated.
		LanguageManager languagemanager = LanguageManager.getInstance();
		if (languagemanager != null) {
			languagemanager.applyAttributes(this, attrs);
		}
	}
	
	public DeskButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LanguageManager languagemanager = LanguageManager.getInstance();
		if (languagemanager != null) {
			languagemanager.applyAttributes(this, attrs);
		}
	}
}
