/*
 * Builds the chooser dialog's content when the dialog is first created: a titled list bound to the
 * controller's adapter, a hidden confirm button and a cancel button. Row taps and cancel go to
 * separate listener classes, which reach the controller through owner.
 */
package com.elrilia.nextlauncher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.preference.dialog.BaseSettingDialog;

class ShareDialog extends Dialog {
	final ShareController owner;
	public Context context = null;
	public LinearLayout dialogLayout;

	public ShareDialog(ShareController owner, Context context) {
		super(context, R.style.SettingDialog);
		this.owner = owner;
		this.context = context;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a context nothing is inflated, and the dialog has no content view.
		if (this.context != null) {
			View view = createContentView();
			if (view != null) {
				// This must come after createContentView, which is where dialogLayout is assigned.
				BaseSettingDialog.setLayoutWidth(dialogLayout, this.context);
				setContentView(view);
			}
		}
	}

	public View createContentView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(
				R.layout.desk_setting_dialog_for_singleormulti_choice, null);
		dialogLayout = (LinearLayout) contentView.findViewById(R.id.dialog_layout);
		TextView title = (TextView) contentView
				.findViewById(R.id.desk_setting_dialog_singleormulti_title);
		title.setText(context.getResources().getString(R.string.choose_share_way));
		ListView listView = (ListView) contentView
				.findViewById(R.id.desk_setting_dialog_singleormulti_list);
		// The list keeps whichever adapter the controller holds when the dialog is first created.
		listView.setAdapter(owner.adapter);
		listView.setOnItemClickListener(new ShareDialogItemClickListener(this));
		Button confirm = (Button) contentView
				.findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn);
		// No confirm step is needed, because a row tap launches the target at once.
		confirm.setVisibility(View.GONE);
		Button cancerBtn = (Button) contentView
				.findViewById(R.id.desk_setting_dialog_singleormulti_cancel_btn);
		cancerBtn.setOnClickListener(new ShareDialogCancelListener(this));
		return contentView;
	}

}
