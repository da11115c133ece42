/*
 * Two-slider dialog for screen transitions that edits scroll speed and elastic force. buildView
 * inflates the layout, lets DeskSettingScreenActivity bind its seek bars into it, sets the titles,
 * and attaches TransitionOkListener and TransitionCancelListener, which read this dialog's
 * activity and key. onStart reloads both bars and their number labels from layoutSettings each
 * time the dialog is shown, so edits left behind by an earlier close do not carry over.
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

import com.elrilia.nextlauncher.language.widget.DeskTextView;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.preference.dialog.BaseSettingDialog;

class ScreenTransitionDialog extends Dialog {
	/**
	 * Settings key that TransitionOkListener selects in effectSpeedItem when new values are saved.
	 */
	public String key;
	public Context context = null;
	public LinearLayout contentLayout;
	final DeskSettingScreenActivity activity;

	public ScreenTransitionDialog(DeskSettingScreenActivity deskscreen, Context context, String key) {
		super(context, R.style.SettingDialog);
		this.activity = deskscreen;
		this.context = context;
		this.key = key;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With a null context no view is built, and the dialog gets no content.
		if (context != null) {
			final View view = buildView();
			if (view != null) {
				// contentLayout is only assigned inside buildView, so this width call must come
				// after it.
				BaseSettingDialog.setLayoutWidth(contentLayout, context);
				setContentView(view);
			}
		}
	}

	@Override
	protected void onStart() {
		// onStart reads activity.wallpaperClipSeekBar and scrollDelaySeekBar, so both must be set
		// by the time the dialog is shown.
		final int selectOfScreen = activity.layoutSettings.getScrollSpeed();
		activity.wallpaperClipSeekBar.setProgress(selectOfScreen);
		final String selectProgresstext = String.valueOf(selectOfScreen);
		activity.wallpaperClipText.setText(selectProgresstext);
		final int selectdelayprogress = activity.layoutSettings.getElasticForce();
		activity.scrollDelaySeekBar.setProgress(selectdelayprogress);
		final String selectdelaytext = String.valueOf(selectdelayprogress);
		activity.scrollDelayText.setText(selectdelaytext);
	}

	public View buildView() {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.seekbar_double, null);
		contentLayout = (LinearLayout) view.findViewById(R.id.dialog_layout);
		// Binding happens before the listeners are attached, so the OK handler reads the seek bars
		// that belong to this inflated view.
		activity.bindWallpaperSeekBars(view);
		TextView title = (TextView) view
				.findViewById(R.id.desk_setting_dialog_singleormulti_title);
		title.setText(context.getResources().getString(
				R.string.screen_transition_title));
		DeskTextView speed = (DeskTextView) view.findViewById(android.R.attr.permission);
		speed.setText(R.string.screen_speed);
		DeskTextView elastic = (DeskTextView) view.findViewById(android.R.attr.protectionLevel);
		elastic.setText(R.string.screen_elastic);
		Button okButton = (Button) view.findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn);
		okButton.setOnClickListener(new TransitionOkListener(this));
		Button cancelButton = (Button) view.findViewById(R.id.desk_setting_dialog_singleormulti_cancel_btn);
		cancelButton.setOnClickListener(new TransitionCancelListener(this));
		return view;
	}

}
