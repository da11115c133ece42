/*
 * Caches one language row's text, radio and download views so that SingleChoiceAdapter can rebind
 * a recycled row without looking them up again.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

public class ViewHolder {
    final LanguageSelectDialog dialog;

    public ViewHolder(LanguageSelectDialog dialog1) {
        dialog = dialog1;
	}

	TextView text;
	RadioButton radio;
	ImageButton downloadButton;
}
