/*
 * Lets the user choose what each desktop gesture does, and saves that choice. initValues loads one
 * GesturePrefs per gesture id into gestureSettings and writes a summary into each row. A click on
 * a row records the gesture in selectedGesture and opens the row's choice list. onSettingChanged
 * then saves "none" at once, opens the launcher-shortcut dialog, or starts AppList or the system
 * shortcut picker. Pick results return through onActivityResult, which relies on selectedGesture
 * and selectedView still naming the row that started the pick; the two app drawer checkbox rows
 * save their state as action 1 or 0.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.AppList;
import com.elrilia.nextlauncher.pref.PreferenceCallback;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.nextlauncher.pref.screen.GesturePrefs;

import com.elrilia.nextlauncher.preference.option.ChoiceSettingInfo;
import com.elrilia.nextlauncher.preference.option.DialogContent;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemBaseView;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemCheckBoxView;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemListView;

public class DeskSettingGestureScreenActivity extends DeskSettingBaseActivity
		implements PreferenceCallback {

	/**
	 * List rows for the six desktop gestures whose action is picked from a list; each is also
	 * stored in gestureViews under its gesture id.
	 */
	private DeskSettingItemListView homeGesture, upGesture, downGesture,
			doubleUpGesture, doubleDownGesture, doubleClickGesture;

	private DeskSettingItemCheckBoxView appDrawerUpGesture,
			appDrawerDownGesture;

	/**
	 * Row whose list last reported a change; applyShortcut and applyPackageShortcut write the
	 * chosen name into its summary when a pick result returns, so it must be set before those
	 * results arrive.
	 */
	private DeskSettingItemListView selectedView;

	// Gesture ids: 1 home, 2 up, 3 down, 4 double up, 5 double down,
	// 6 app drawer up, 7 app drawer down, 8 double click.
	// Action values: 0 none, -1 launcher shortcut, 8 application, 1 shortcut.
	int selectedGesture = 0;

	PreferenceDataManager settingsManager;
	/**
	 * Both are keyed by gesture id; gestureSettings holds the GesturePrefs objects that the
	 * handlers edit in place and pass back to updateGestureSettings.
	 */
	private SparseArray gestureSettings, gestureViews;
	/**
	 * Scroll type read from the widget settings: 1 enables the two app drawer checkboxes, 0
	 * disables them, and any other value leaves them as the layout set them.
	 */
	private int gestureEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desk_setting_gesture_screen);

		// Views must exist before initValues, which writes summaries and check states into them.
		initViews();
		initValues();
	}

	@Override
	protected void initViews() {
		gestureViews = new SparseArray();

		homeGesture = (DeskSettingItemListView) findViewById(R.id.home_gesture_setting);
		gestureViews.put(1, homeGesture);
		homeGesture.setListener(this);
		// Both hooks are set: the click listener lets onClick record which gesture row was tapped,
		// and the setting listener reports the value chosen in the row's list.
		homeGesture.setOnClickListener(this);

		upGesture = (DeskSettingItemListView) findViewById(R.id.up_gesture_setting);
		gestureViews.put(2, upGesture);
		upGesture.setListener(this);
		upGesture.setOnClickListener(this);

		downGesture = (DeskSettingItemListView) findViewById(R.id.down_gesture_setting);
		gestureViews.put(3, downGesture);
		downGesture.setListener(this);
		downGesture.setOnClickListener(this);

		doubleUpGesture = (DeskSettingItemListView) findViewById(R.id.double_up_gesture_setting);
		gestureViews.put(4, doubleUpGesture);
		doubleUpGesture.setListener(this);
		doubleUpGesture.setOnClickListener(this);

		doubleDownGesture = (DeskSettingItemListView) findViewById(R.id.double_down_gesture_setting);
		gestureViews.put(5, doubleDownGesture);
		doubleDownGesture.setListener(this);
		doubleDownGesture.setOnClickListener(this);

		doubleClickGesture = (DeskSettingItemListView) findViewById(R.id.double_cilck_gesture_setting);
		gestureViews.put(8, doubleClickGesture);
		doubleClickGesture.setListener(this);
		doubleClickGesture.setOnClickListener(this);

		// Checkbox rows get only the setting listener; their changes arrive in onSettingChanged
		// and are told apart by view id.
		appDrawerUpGesture = (DeskSettingItemCheckBoxView) findViewById(R.id.appdrawer_up_gesture_setting);
		appDrawerUpGesture.setListener(this);

		appDrawerDownGesture = (DeskSettingItemCheckBoxView) findViewById(R.id.appdrawer_down_gesture_setting);
		appDrawerDownGesture.setListener(this);

	}

	@Override
	protected void initValues() {
		settingsManager = LauncherApplication.getPrefs();
		gestureSettings = new SparseArray();

		GesturePrefs gp = settingsManager
				.getGestureSettings(1);
		gestureSettings.put(1, gp);

		gp = settingsManager.getGestureSettings(2);
		gestureSettings.put(2, gp);

		gp = settingsManager.getGestureSettings(3);
		gestureSettings.put(3, gp);

		gp = settingsManager.getGestureSettings(4);
		gestureSettings.put(4, gp);

		gp = settingsManager.getGestureSettings(5);
		gestureSettings.put(5, gp);

		gp = settingsManager
				.getGestureSettings(8);
		gestureSettings.put(8, gp);

		gp = settingsManager.getGestureSettings(6);
		gestureSettings.put(6, gp);

		gp = settingsManager
				.getGestureSettings(7);
		gestureSettings.put(7, gp);
		
		// Walks keys 1 to size; all eight ids from 1 to 8 were just stored, so each is visited
		// once.
		if (gestureSettings != null) {
			int size = gestureSettings.size();
			for (int i = 0; i < size; i++) {
				gp = (GesturePrefs) gestureSettings.get(i + 1);
				if (gp != null) {
					if (gp.gestureId == 6) {
						// Any nonzero action counts as checked, which matches the 1 or 0 written
						// in onSettingChanged.
						boolean isChecked = gp.gestureAction != 0;
						appDrawerUpGesture.setChecked(isChecked);
					} else if (gp.gestureId == 7) {
						boolean isChecked = gp.gestureAction != 0;
						appDrawerDownGesture.setChecked(isChecked);
					} else {
						DeskSettingItemListView view = null;
						if (gp.gestureId == 1) {
							view = homeGesture;
						} else if (gp.gestureId == 2) {
							view = upGesture;
						} else if (gp.gestureId == 3) {
							view = downGesture;
						} else if (gp.gestureId == 4) {
							view = doubleUpGesture;
						} else if (gp.gestureId == 5) {
							view = doubleDownGesture;
						} else if (gp.gestureId == 8) {
							view = doubleClickGesture;
						}

						// The summary is the action label, followed by "->" and the stored name
						// for app or shortcut actions; e.g. action 8 with name Camera shows the
						// third gesture_entries item followed by ->Camera.
						String label = getGestureLabel(gp.gestureAction);
						if ((gp.gestureAction == 1)
								|| (gp.gestureAction == 8)) {
							String name = gp.gestureName;
							if (name != null) {
								view.setSummary(label + "->" + name);
							} else {
								view.setSummary(label + "->"
										+ getString(R.string.notselectapp));
							}

						} else if (gp.gestureAction == -1) {
							String[] shortcutValues = getResources()
									.getStringArray(
											R.array.gesture_goshortcut_value);
							String[] shorcutEntries = getResources()
									.getStringArray(R.array.gesture_goshortcut);

							// Finds the entry whose numeric value equals the stored
							// goShortcutItem; if none matches, the summary is left unchanged.
							for (int j = 0; j < shortcutValues.length; j++) {
								if (Integer.parseInt(shortcutValues[j]) == gp.goShortcutItem) {
									view.setSummary(label
											+ "->"
											+ shorcutEntries[j]);
									break;
								}
							}
						} else if (gp.gestureAction == 0) {
							view.setSummary(label);
						}
					}
				}
			}
		}

		gestureEnabled = settingsManager.getWidgetSettings().getScrollType();
		if (gestureEnabled == 1) {
			appDrawerUpGesture.setEnabled(true);
			appDrawerDownGesture.setEnabled(true);
		} else if (gestureEnabled == 0) {
			appDrawerUpGesture.setEnabled(false);
			appDrawerDownGesture.setEnabled(false);
		}

	}

	@Override
	public void onClick(View view) {
		// Records which gesture row was tapped so later callbacks and pick results know which
		// GesturePrefs to update; any other view leaves selectedGesture as it was.
		switch (view.getId()) {
		case R.id.home_gesture_setting:
			selectedGesture = 1;
			break;

		case R.id.up_gesture_setting:
			selectedGesture = 2;
			break;

		case R.id.down_gesture_setting:
			selectedGesture = 3;
			break;

		case R.id.double_up_gesture_setting:
			selectedGesture = 4;
			break;

		case R.id.double_down_gesture_setting:
			selectedGesture = 5;
			break;

		case R.id.double_cilck_gesture_setting:
			selectedGesture = 8;
			break;

		default:
			break;
		}
		
		if (view instanceof DeskSettingItemListView) {
			GesturePrefs sharePre = (GesturePrefs) gestureSettings.get(selectedGesture);
			String action = getGestureValue(sharePre.gestureAction);
			DeskSettingItemListView clickView = (DeskSettingItemListView) view;
			// Turns the stored action into the list value, which is that action's index in
			// gesture_entries: 0 becomes "0", -1 becomes "1", 8 becomes "2" and 1 becomes "3", so
			// the list opens with the current choice marked.
			if (action.equals(String.valueOf(0))) {
				clickView.getOptionManager().getChoiceInfo().setSelectedValue("0");
			} else if (action.equals(String.valueOf(-1))) {
				clickView.getOptionManager().getChoiceInfo().setSelectedValue("1");
			} else if (action.equals(String.valueOf(8))) {
				clickView.getOptionManager().getChoiceInfo().setSelectedValue("2");
			} else if (action.equals(String.valueOf(1))) {
				clickView.getOptionManager().getChoiceInfo().setSelectedValue("3");
			} 
			// Opens the row's own choice list; the chosen index comes back through
			// onSettingChanged.
			clickView.onClick(view);
		}
	}

	@Override
	public boolean onSettingChanged(DeskSettingItemBaseView view, Object newVal) {
		if (view instanceof DeskSettingItemListView) {
			selectedView = (DeskSettingItemListView) view;
			selectedView.dismissDialog();
			DeskSettingItemListView listView = (DeskSettingItemListView) view;

			// newVal is the chosen list index, in the same order that onClick mapped.
			int val = (Integer) newVal;
			GesturePrefs sharePre = (GesturePrefs) gestureSettings.get(selectedGesture);
			switch (val) {
				// Choosing none is saved at once; the other choices save only after a dialog or
				// picker returns.
				case 0 : {
					String label = getGestureLabel(0);
					String[] gestureArray = getResources().getStringArray(R.array.gesture_entries);
					listView.setSummary(label);
					
					sharePre.gestureAction = 0;
					sharePre.gestureName = gestureArray[0];
					settingsManager.updateGestureSettings(selectedGesture, sharePre);
					break;
				}
				case 1 :
					showShortcutDialog(listView, sharePre);
					break;
				case 2 : {
					Intent intent = new Intent(this, AppList.class);
					int request = 0;
					// The request code tells onActivityResult that the pick came from AppList;
					// double down and double click share 403, and any other gesture id leaves it
					// at 0.
					switch (selectedGesture) {
						case 1 :
							request = 400;
							break;
						case 2 :
							request = 401;
							break;
						case 3 :
							request = 402;
							break;
						case 4 :
							request = 406;
							break;
						case 5 :
						case 8 :
							request = 403;
							break;
					}

					startActivitySafely(intent, request);
					break;
				}

				case 3 :
					// Request 1 opens the system activity picker; its result starts the second
					// step in onActivityResult.
					pickShortcut(1, R.string.title_select_shortcut);
					break;

				default :
					break;
			}
		} else if (view instanceof DeskSettingItemCheckBoxView) {
			int id = view.getId();
			boolean isChecked = (Boolean) newVal;
			switch (id) {
				case R.id.appdrawer_up_gesture_setting :
					selectedGesture = 6;
					appDrawerUpGesture.setSelected(isChecked);
					settingsManager.dispatchChange("appdrawer_up_getsture", isChecked);
					break;
				case R.id.appdrawer_down_gesture_setting :
					selectedGesture = 7;
					appDrawerDownGesture.setSelected(isChecked);
					settingsManager.dispatchChange("appdrawer_down_gesture", isChecked);
					break;
			}
			// Checkbox state is saved as action 1 when checked and 0 when unchecked, the same rule
			// initValues reads back.
			GesturePrefs gp = (GesturePrefs) gestureSettings.get(selectedGesture);
			gp.gestureAction = isChecked ? 1 : 0;
			settingsManager.updateGestureSettings(selectedGesture, gp);
		}
		// The result is whatever the base class returns for this change.
		boolean ret = super.onSettingChanged(view, newVal);
		return ret;
	}

	private void showShortcutDialog(DeskSettingItemBaseView listview,
			GesturePrefs prePrefs) {
		String[] shortcutValues = getResources().getStringArray(
				R.array.gesture_goshortcut_value);
		String[] shorcutEntries = getResources().getStringArray(
				R.array.gesture_goshortcut);

		// Stays -1 when no entry value equals the stored goShortcutItem; this index, not the entry
		// value, is set as the dialog's selected value.
		int selectedItem = -1;
		for (int i = 0; i < shortcutValues.length; i++) {
			if (Integer.parseInt(shortcutValues[i]) == prePrefs.goShortcutItem) {
				selectedItem = i;
				break;
			}
		}

		ChoiceSettingInfo choiceInfo = new ChoiceSettingInfo();
		choiceInfo.setTitle(getResources().getString(
				R.string.title_goLauncher_shortcut_dialog));
		choiceInfo.setEntries(shorcutEntries);
		choiceInfo.setEntryValues(shortcutValues);
		DialogContent content = new DialogContent();
		choiceInfo.setSelectedValue(String.valueOf(selectedItem));

		content.setChoiceInfo(choiceInfo);
		GestureShortcutDialog shortcutDialog = new GestureShortcutDialog(this,
				this, content, this, listview, prePrefs,
				shortcutValues, selectedGesture);
		shortcutDialog.setRequestCode(8);
		shortcutDialog.show();
	}

	/**
	 * Maps a stored action to its gesture_entries item: 0 to index 0, -1 to 1, 8 to 2 and 1 to 3;
	 * any other action gives null.
	 */
	String getGestureLabel(int action) {
		String label = null;
		String[] gestureArray = getResources().getStringArray(
				R.array.gesture_entries);
		switch (action) {
			case 0 :
				label = gestureArray[0];
				break;
			case -1 :
				label = gestureArray[1];
				break;
			case 8 :
				label = gestureArray[2];
				break;
			case 1 :
				label = gestureArray[3];
				break;
		}
		return label;
	}

	/**
	 * Returns the action as a decimal string for the four known actions, and null for any other.
	 */
	private String getGestureValue(int action) {
		String label = null;
		switch (action) {
			case 0 :
				label = String.valueOf(0);
				break;
			case -1 :
				label = String.valueOf(-1);
				break;
			case 8 :
				label = String.valueOf(8);
				break;
			case 1 :
				label = String.valueOf(1);
				break;
		}
		return label;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Shortcut picking takes two steps: request 1 returns the chosen shortcut-making activity,
		// which is launched with request 4 to get the shortcut itself. The 400-range codes come
		// from AppList and carry the chosen app's intent in the extra "intent".
		switch (requestCode) {
			case 1 :
				if (resultCode == RESULT_OK) {
					startIntentForResult(data, 4);
				}
				break;
			case 4 :
				handleShortcutPicked(data);
				break;
			case 400 :
			case 401 :
			case 402 :
			case 403 :
			case 406 :
			case 407 :
				if (resultCode == RESULT_OK) {
					Bundle objData = data.getExtras();
					if (objData != null) {
						Intent shortcutIntent = (Intent) objData
								.getParcelable("intent");
						if (shortcutIntent != null) {
							// Copies all result extras onto the app intent so that
							// applyPackageShortcut can read title and uri from it if the component
							// cannot be resolved.
							shortcutIntent.putExtras(objData);
							applyIntentResult(shortcutIntent);
						}
					}
				}
				break;
		}
	}

	public void pickShortcut(int requestCode, int titleId) {
		// Asks the system to list the activities that handle ACTION_CREATE_SHORTCUT, with the
		// given string as title.
		Intent pickIntent = new Intent("android.intent.action.PICK_ACTIVITY");
		pickIntent.putExtra("android.intent.extra.INTENT", new Intent(
				Intent.ACTION_CREATE_SHORTCUT));
		pickIntent.putExtra(Intent.EXTRA_TITLE, getText(titleId));

		startActivitySafely(pickIntent, requestCode);
	}

	public void startActivitySafely(Intent intent, int requestCode) {
		// Any failure to start, such as no matching activity, is only logged, and then no result
		// arrives.
		try {
			super.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startIntentForResult(Intent intent, int requestCode) {
		this.startActivityForResult(intent, requestCode);
	}

	private void applyIntentResult(Intent selectedIntent) {
		if (selectedIntent != null) {
			// Prefers a shortcut built from the intent's component; when the package manager
			// cannot resolve it, the intent's extras are used instead.
			ShortcutInfo shortcutInfo = createActivityShortcut(this, selectedIntent);
			GesturePrefs sharePrefs = null;
			if (gestureSettings != null) {
				sharePrefs = (GesturePrefs) gestureSettings.get(selectedGesture);
			}
			if (sharePrefs != null) {
				// Action 8 marks an application target, which getGestureLabel shows as the third
				// entry.
				sharePrefs.gestureAction = 8;
				if (shortcutInfo != null) {
					applyShortcut(shortcutInfo);
				} else {
					applyPackageShortcut(selectedIntent);
				}
			}
		}
	}

	private ShortcutInfo createActivityShortcut(Context context, Intent data) {
		ShortcutInfo info = null;

		ComponentName componentName = data.getComponent();
		PackageManager pm = LauncherApplication.getInstance().getApplicationContext().getPackageManager();
		ActivityInfo infoActivity = null;
		try {
			// A missing component is logged and leaves info null, which sends the caller to
			// applyPackageShortcut.
			infoActivity = pm.getActivityInfo(componentName, 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		if (infoActivity != null) {
			info = new ShortcutInfo();
			// loadLabel returns a CharSequence. It is converted to a String here.
			CharSequence label = infoActivity.loadLabel(pm);
			info.title = label != null ? label.toString() : null;
			// Falls back to the activity's class name when no label was loaded.
			if (info.title == null) {
				info.title = infoActivity.name;
			}
			info.setActivity(componentName, Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		}

		return info;
	}

	private void applyShortcut(ShortcutInfo info) {
		if (info != null) {
			if (info.intent != null) {
				// The target is stored as the intent's URI string; an empty URI saves nothing.
				String uri = info.intent.toURI();
				if (uri != null) {
					if (!"".equals(uri)) {
						String name = null;
						if (info.title != null) {
							name = info.title.toString();
						}
						GesturePrefs sharePrefs = (GesturePrefs) gestureSettings.get(selectedGesture);
						sharePrefs.action = uri;
						sharePrefs.gestureName = name;
						String label = getGestureLabel(sharePrefs.gestureAction);
						selectedView.setSummary(label + "->" + name);
						settingsManager.updateGestureSettings(selectedGesture, sharePrefs);
					}
				}
			}
		}
	}

	private void applyPackageShortcut(Intent intent) {
		Bundle extras = intent.getExtras();
		String name = extras.getString("title");
		String action = extras.getString("uri");
		// Only package uris are stored, keeping the second piece after splitting on "#" with a "#"
		// put back in front; for "package:a#b" the saved action is "#b". Other uris save nothing.
		if (action.contains("package:")) {
			String[] intentAction = action.split("#");
			action = "#" + intentAction[1];
			GesturePrefs sharePrefs = (GesturePrefs) gestureSettings.get(selectedGesture);
			sharePrefs.action = action;
			sharePrefs.gestureName = name;
			String label = getGestureLabel(sharePrefs.gestureAction);
			selectedView.setSummary(label + "->" + name);
			settingsManager.updateGestureSettings(selectedGesture, sharePrefs);
		}
	}

	private void handleShortcutPicked(Intent data) {
		if (data != null) {
			ShortcutInfo shortcutInfo = resolveShortcut(this, data);
			GesturePrefs sharePrefs = (GesturePrefs) gestureSettings.get(selectedGesture);
			// Action 1 marks a shortcut target before applyShortcut saves its URI and name.
			sharePrefs.gestureAction = 1;
			applyShortcut(shortcutInfo);
		}
	}

	private ShortcutInfo resolveShortcut(Context context, Intent intent) {
		return ShortcutInfo.createFromIntent(context, intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean isValueAccepted(Object newVal) {
		return false;
	}

	@Override
	public void onReset() {
	}
}
