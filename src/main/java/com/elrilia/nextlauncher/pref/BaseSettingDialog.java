/*
 * Base for setting dialogs. onCreate builds the body only when context, settings and owner are all
 * set and createContentView returns a view. Dismissing the dialog notifies owner through onReset.
 */
package com.elrilia.nextlauncher.pref;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.preference.option.DialogContent;


public class BaseSettingDialog extends Dialog {
	public DialogContent settings;

	public Context context = null;

	public PreferenceCallback owner;

	public LinearLayout contentLayout;

	public ImageView iconView;

	public Button rightButton;

	public Button leftButton;

	public BaseSettingDialog(Context context, DialogContent settings, PreferenceCallback owner) {
		super(context, R.style.SettingDialog);
		this.context = context;
		this.settings = settings;
		this.owner = owner;
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (this.context != null && this.settings != null && this.owner != null) {
			View view = createContentView();
			if (view != null) {
				// contentLayout must already be set by createContentView before this width
				// adjustment.
				com.elrilia.nextlauncher.preference.dialog.BaseSettingDialog.setLayoutWidth(contentLayout, context);
				setContentView(view);
			}
		}
	}

	public View createContentView() {
		// Returns null here, so a subclass must override it for the dialog to show any content.
		return null;
	}

	public void setButtonVisibility(int visibility) {
		// Only the left button is affected; rightButton keeps its visibility.
		if (leftButton != null) {
			leftButton.setVisibility(visibility);
		}
	}

	protected void onStop() {
		super.onStop();
	}

	public void dismiss() {
		super.dismiss();
		if (owner != null) {
			owner.onReset();
		}
	}
}
