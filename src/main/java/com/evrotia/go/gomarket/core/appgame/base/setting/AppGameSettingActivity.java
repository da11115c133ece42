/*
 * Shows the settings screen by loading preferences from a resource, adding a header row whose back
 * button finishes the activity, and wiring the mode preference to open a dialog that lists the
 * mode names. Picking a row in that dialog goes through ItemSelectListener, which updates this
 * activity's mode summary and writes the choice through the shared TrafficSettings instance. The
 * TrafficSettings singleton is obtained in onCreate and released in onDestroy, so the package
 * listeners that read activity.settings depend on that window.
 */
package com.evrotia.go.gomarket.core.appgame.base.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.evrotia.res.BoolIds;
import com.evrotia.res.DrawableIds;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;
import com.evrotia.res.ResStyle;

/**
 * 设置activity
 *
 */
public class AppGameSettingActivity extends PreferenceActivity {
	/**
	 * Its summary shows the current mode name, and ItemSelectListener rewrites it after a pick.
	 */
	PreferenceScreen modePreference = null;
	private ProgressDialog progressDialog = null;

	/**
	 * Cleared by DialogCancelListener when the progress dialog is cancelled.
	 */
	boolean loading = false;

	private SettingsAdapter adapter = null;

	private View dialogView = null;

	/**
	 * Read by DismissClickListener and ItemSelectListener to close the mode dialog; it stays null
	 * until the first showDialog(1).
	 */
	Dialog dialog = null;

	TrafficSettings settings = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(BoolIds.settingPreferences);
		// settings must be set before initPreferences, which reads its mode for the summary.
		settings = TrafficSettings.getInstance(this);
		initPreferences();
		addHeadView();
	}

	private void addHeadView() {
		PreferenceScreen preferenceScreen = getPreferenceScreen();
		AppGameSettingHeadView view = new AppGameSettingHeadView(this);
		view.setClickListener(new FinishClickListener(this));
		view.setOrder(0);
		preferenceScreen.addPreference(view);
	}

	private void initPreferences() {
		modePreference = (PreferenceScreen) findPreference(getString(ResString.modePreferenceKey));
		// The stored mode is used as an index into the mode-name array, so mode 2 shows the third
		// name; the mode must lie within the array's bounds.
		modePreference.setSummary(getResources().getStringArray(
		DrawableIds.modeNames)[settings.getMode()]);
		modePreference.setOnPreferenceClickListener(new ShowDialogClickListener(this));
		modePreference.setLayoutResource(LayoutIds2.modePreferenceLayout);
		ListView listView = getListView();
		listView.setDivider(getResources().getDrawable(DrawableIds2.listDivider));
		// The list gets an opaque light grey background, and the transparent selector means taps
		// show no highlight.
		listView.setBackgroundColor(0xfff2f2f2);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The progress dialog is set up here and can be cancelled; cancelling it clears loading.
		progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(getString(ResString.progressMessage));
		progressDialog.setOnCancelListener(new DialogCancelListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 1 is the id that ShowDialogClickListener passes to showDialog, and any other id falls
		// back to the default.
		switch (id) {
			case 1: {
				return createDialog();
			}
		}
		return super.onCreateDialog(id);
	}

	private View createDialogView() {
		View view = LayoutInflater.from(this).inflate(LayoutIds2.modeDialogLayout, null);
		ListView listView = (ListView) view.findViewById(IdRes.modeList);
		String[] strings = getResources().getStringArray(DrawableIds.modeNames);
		// This is the same names array the summary uses, so a list position equals a mode value.
		adapter = new SettingsAdapter(this, strings);
		listView.setAdapter(adapter);
		// The listener gets the same array, so a clicked position maps back to its name.
		listView.setOnItemClickListener(new ItemSelectListener(this, strings));
		Button dismiss = (Button) view.findViewById(IdRes.dismissButton);
		dismiss.setOnClickListener(new DismissClickListener(this));
		return view;
	}

	private Dialog createDialog() {
		dialogView = null;
		dialogView = createDialogView();
		dialog = null;
		// Both fields are replaced, so the listeners always dismiss the dialog that was just
		// built.
		dialog = new Dialog(this, ResStyle.dialogStyle);
		dialog.setContentView(dialogView);
		return dialog;
	}

	/**
	 * Null-tolerant setter used by ItemSelectListener.
	 */
	final void updateSummary(PreferenceScreen preferenceScreen, String text) {
		if (preferenceScreen != null) {
			preferenceScreen.setSummary(text);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the singleton and its content observer; a later getInstance creates a fresh
		// instance that reloads the mode.
		TrafficSettings.releaseInstance();
	}
}
