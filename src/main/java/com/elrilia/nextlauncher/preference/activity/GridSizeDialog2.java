/*
 * Dialog with two seek bars for choosing the app drawer grid size. onCreate inflates the layout
 * through createView. createView has the activity bind its seek bars and labels to that view, then
 * presets them from the layout manager's current row and column, each capped at the activity's
 * limit. The OK and Cancel buttons get listeners that read this dialog's activity and key, so both
 * are set in the constructor before any click.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.preference.dialog.BaseSettingDialog;

class GridSizeDialog2 extends Dialog {

	public LinearLayout dialogLayout;
	public Context context = null;
	/**
	 * Grid model key; OkClickListener parses it with Integer.valueOf and makes it the selected
	 * grid model on confirm.
	 */
	public String key;
	final DeskSettingAppdrawActivity activity;
	
	public GridSizeDialog2(DeskSettingAppdrawActivity deskSettingAppdrawActivity, Context context, String key2) {
		super(context, R.style.SettingDialog);
		this.activity=deskSettingAppdrawActivity;
		this.context = context;
		this.key = key2;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With a null context no content view is set.
		if (context != null) {
			View contentView = createView();
			if (contentView != null) {
				// dialogLayout is assigned inside createView, so its width can only be adjusted
				// after that call.
				BaseSettingDialog.setLayoutWidth(dialogLayout, context);
				setContentView(contentView);
			}
		}
	}
	
	public View createView() {
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View Dialog = factory.inflate(R.layout.seekbar_double, null);
		dialogLayout = (LinearLayout) Dialog.findViewById(R.id.dialog_layout);
		// Called before the activity's seek bars and labels are used below.
		this.activity.bindSeekBars(Dialog);
		int C;
		int landscape;
		// Both branches run the same steps. The current row is capped at portraitColumns, so a
		// stored 7 with a limit of 5 shows 5. The current column is capped at landscapeColumns in
		// the same way.
		if (this.activity.isLandscape()) {
			C = this.activity.layoutManager.getCurrentRow(this.activity);
			if (C > this.activity.portraitColumns) {
				C = this.activity.portraitColumns;
			}
			String cap = String.valueOf(C);
			// The seek bar takes the activity's progress mapping of the count, while the label
			// shows the count itself.
			this.activity.portraitSeekBar.setProgress(this.activity.toSeekProgress(C));
			this.activity.portraitLabel.setText(cap);
			landscape = this.activity.layoutManager.getCurrentCol(this.activity);
			if (landscape > this.activity.landscapeColumns) {
				landscape = this.activity.landscapeColumns;
			}
			this.activity.landscapeSeekBar.setProgress(this.activity.toSeekProgress(landscape));
			cap = String.valueOf(landscape);
			this.activity.landscapeLabel.setText(cap);
		} else {
			C = this.activity.layoutManager.getCurrentRow(this.activity);
			if (C > this.activity.portraitColumns) {
				C = this.activity.portraitColumns;
			}
			String cap = String.valueOf(C);
			this.activity.portraitSeekBar.setProgress(this.activity.toSeekProgress(C));
			this.activity.portraitLabel.setText(cap);
			landscape = this.activity.layoutManager.getCurrentCol(this.activity);
			if (landscape > this.activity.landscapeColumns) {
				landscape = this.activity.landscapeColumns;
			}
			this.activity.landscapeSeekBar.setProgress(this.activity.toSeekProgress(landscape));
			cap = String.valueOf(landscape);
			this.activity.landscapeLabel.setText(cap);
		}

		((TextView) Dialog.findViewById(R.id.desk_setting_dialog_singleormulti_title)).setText(context.getResources().getString(R.string.pref_appfun_grid_size_title));
		((Button) Dialog.findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn)).setOnClickListener(new OkClickListener(this));
		((Button) Dialog.findViewById(R.id.desk_setting_dialog_singleormulti_cancel_btn)).setOnClickListener(new CancelClickListener(this));
		return Dialog;
	}
	
}
