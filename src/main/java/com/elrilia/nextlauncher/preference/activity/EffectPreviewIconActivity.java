/*
 * Shows a grid of icon effect previews and lets the user pick one effect or turn on plain random;
 * the custom random checkbox is hidden in initViews. The choice is stored as the icon effector
 * type in the layout settings, where -200 marks custom random. onCreate calls initViews before
 * initValues. initValues reads the saved type, maps it to a grid position through the values
 * array, builds the adapter, and sets the random box when the type is -1 and unmatched. Whether a
 * grid click picks one effect or toggles a tick depends on whether effectType is -200. Each saving
 * path returns the code under "effect_iconmenu_type" and finishes.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.language.widget.DeskButton;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.nextlauncher.pref.screen.ScreenSettings;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemBaseView;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemCheckBoxView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * 图标特效
 */
public class EffectPreviewIconActivity extends DeskSettingBaseActivity implements
		OnItemClickListener {
	private GridView gridView;
	private EffectPreviewIconAdapter adapter;
	private List items;
	private DeskSettingItemCheckBoxView randomCheckBox;
	private DeskSettingItemCheckBoxView customRandomCheckBox;

	private PreferenceDataManager settingsManager;
	/**
	 * Layout settings store that holds the icon effector type read and written by this screen.
	 */
	private ScreenSettings settings7;

	Resources resources;
	String[] titles;
	/**
	 * Icon effect codes as strings, parallel to titles. values[i] is the code saved for grid cell
	 * i.
	 */
	String[] values;
	/**
	 * Saved icon effect type. A value of -200, set on load or by the custom box, makes grid clicks
	 * toggle ticks instead of saving one effect.
	 */
	int effectType;
	/**
	 * Index of the saved type in values. It starts as the raw type, so an unmatched -1 stays -1
	 * and turns on the random box.
	 */
	int selectedPosition;
	/**
	 * Every cell maps to true while random is on; the map is otherwise empty.
	 */
	Map<Integer, Boolean> selectedItems = new HashMap<Integer, Boolean>();
	/**
	 * Positions ticked in -200 mode. Only ticked positions are present, because a second click
	 * removes the key.
	 */
	Map<Integer, Boolean> customSelected = new HashMap<Integer, Boolean>();
	private DeskButton cancelButton;
	
	private DeskButton okButton;
	private ImageView buttonLine;


	/**
	 * Grid position to code for each entry of the array returned by getEffectorItems.
	 */
	private Map availableEffects = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initValues relies on the buttons and grid that initViews looks up, so the order of these
		// two calls matters.
		initViews();
		initValues();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.desk_setting_effect_preview_view);
		gridView = (GridView) findViewById(R.id.gridview);
		((TextView) findViewById(R.id.desk_setting_dialog_singleormulti_title))
				.setText(R.string.icon_effect);
		randomCheckBox = (DeskSettingItemCheckBoxView) findViewById(R.id.random_effect);
		customRandomCheckBox = (DeskSettingItemCheckBoxView) findViewById(R.id.custom_random_effect);
		randomCheckBox.setListener(this);
		customRandomCheckBox.setListener(this);
		okButton = (DeskButton) findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn);
		buttonLine = (ImageView) findViewById(R.id.desk_setting_dialog_singleormulti_btn_line);
		cancelButton = (DeskButton) findViewById(R.id.desk_setting_dialog_singleormulti_cancel_btn); 
		okButton.setOnClickListener(this);
		// The OK and cancel buttons both route to onClick below.
		cancelButton.setOnClickListener(this);
		//图标特效不显示自定义随机选项
		customRandomCheckBox.setVisibility(View.GONE);
	}

	@Override
	protected void initValues() {
		settingsManager = LauncherApplication.getPrefs();
		settings7 = settingsManager.getLayoutSettings();
		effectType = settings7.getIconEffectorType();
		selectedPosition = effectType;

		resources = getApplicationContext().getResources();
		titles = resources.getStringArray(R.array.icon_effect_type);
		values = resources.getStringArray(R.array.icon_effect_type_value);
		// Five previews in titles order. titles[i] is read for each drawable, so titles needs at
		// least five entries.
		int[] drawables = { R.drawable.effect_icon_default,
				R.drawable.effect_icon_enlarge, R.drawable.effect_icon_halo,
				R.drawable.effect_icon_elasticity, R.drawable.effect_icon_none
		};

		//-200: 自定义随机, -1: 随机
		if (effectType == -200) {
			// The OK row is shown only for a saved -200. The custom checkbox itself stays hidden.
			okButton.setVisibility(View.VISIBLE);
			buttonLine.setVisibility(View.VISIBLE);
		}
		gridView.setOnItemClickListener(this);
		// Codes come from getEffectorItems of the same layout settings and are matched against
		// this screen's icon values. For example, a saved {2} with values[3] equal to "2" records
		// 3 -> 2.
		int availables[] = settings7.getEffectorItems();
		for (int i = 0; i < values.length; i++) {
			for (int j = 0; j < availables.length; j++) {
				if (availables[j] == Integer.valueOf(values[i])) {
					availableEffects.put(i, availables[j]);
				}
			}
			if (effectType == Integer.valueOf(values[i])) {
				selectedPosition = i;
			}
		}

		items = new ArrayList();
		for (int i = 0; i < drawables.length; i++) {
			EffectItem item = new EffectItem(drawables[i], titles[i]);
			items.add(item);
		}
		adapter = new EffectPreviewIconAdapter(this, this);
		adapter.setItems(items);
		gridView.setAdapter(adapter);

		// True only for a saved -1 that matches no values entry, since a match replaces the value
		// with an index.
		if (selectedPosition == -1) {
			for (int i = 0; i < gridView.getCount(); i++) {
				selectedItems.put(i, true);
			}
			randomCheckBox.setChecked(true);
		}
		// Re-ticks the positions recorded in availableEffects when the saved type is -200.
		if (effectType == -200) {
			for (int i = 0; i < gridView.getCount(); i++) {
				if (availableEffects.containsKey(i)) {
					customSelected.put(i, true);
				}
			}
			customRandomCheckBox.setChecked(true);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.desk_setting_dialog_singleormulti_ok_btn:
			// Turns ticked positions back into codes through values. If none are ticked, only a
			// toast is shown and the screen stays open.
			List selectedEffects = new ArrayList();
			if (customSelected != null) {
				for (Iterator iter = customSelected.entrySet().iterator(); iter.hasNext();) {
					Map.Entry entry = (Map.Entry) iter.next();
					Integer key = (Integer) entry.getKey();
					Object val = entry.getValue();
					if ((Boolean) val) {
						selectedEffects.add(Integer.parseInt(values[key.intValue()]));
					}
				}
			}
			if (selectedEffects.isEmpty()){
				Toast.makeText(this, R.string.toast_msg_noeffect_select, Toast.LENGTH_SHORT).show();
			}else{
				int[] effecArray = new int[selectedEffects.size()];
				for (int j = 0; j < effecArray.length; j++) {
					effecArray[j] = (Integer) selectedEffects.get(j);
				}
				adapter.notifyDataSetChanged();
				// Stores -200 as the icon effector type and returns it to the caller.
				settings7.setIconEffectorType(-200, true);
				selectedEffects.clear();
				
				Intent intent = new Intent();
				intent.putExtra("effect_iconmenu_type", -200);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.desk_setting_dialog_singleormulti_cancel_btn:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onSettingChanged(DeskSettingItemBaseView source, Object newValue) {
		switch (source.getId()) {
		case R.id.random_effect:
			// Checking random saves -1 at once and closes the screen; unchecking only clears the
			// ticks and leaves the screen open for a pick.
			boolean isChecked = ((Boolean) newValue).booleanValue();
			// Any change to random hides the OK button and its divider line.
			okButton.setVisibility(View.GONE);
			buttonLine.setVisibility(View.GONE);
			if (isChecked && gridView != null) {
				for (int i = 0; i < gridView.getCount(); i++) {
					selectedItems.put(i, true);
				}
			} else {
				for (int i = 0; i < gridView.getCount(); i++) {
					selectedItems.clear();
				}
			}
			adapter.notifyDataSetChanged();
			if (isChecked) {
				settings7.setIconEffectorType(-1, true);

				Intent intent = new Intent();
				intent.putExtra("effect_iconmenu_type", -1);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;

		case R.id.custom_random_effect:
			boolean flag = ((Boolean) newValue).booleanValue();
			if (flag) {
				// Custom on: effectType becomes -200, which switches onItemClick into toggle mode,
				// and the saved items are added to customSelected without clearing older ticks.
				effectType = -200;
				customRandomCheckBox.setChecked(flag);
				randomCheckBox.setChecked(false);
				okButton.setVisibility(View.VISIBLE);
				buttonLine.setVisibility(View.VISIBLE);
				int a[] = settings7.getEffectorItems();
				for (int i = 0; i < values.length; i++) {
					for (int j = 0; j < a.length; j++) {
						if (a[j] == Integer.valueOf(values[i])) {
							availableEffects.put(i, a[j]);
						}
					}
					if (effectType == Integer.valueOf(values[i])) {
						selectedPosition = i;
					}
				}
				if (effectType == -200) {
					for (int i = 0; i < gridView.getCount(); i++) {
						if (availableEffects.containsKey(i)) {
							customSelected.put(i, true);
						}
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				// Custom off reloads effectType with getIconMenuEffectorType. Unless that returns
				// -200, clicks go back to saving a single effect.
				effectType = settings7.getIconMenuEffectorType();
				okButton.setVisibility(View.GONE);
				buttonLine.setVisibility(View.GONE);
			}
			break;
		}
		// Returns the base class result for every source.
		return super.onSettingChanged(source, newValue);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Single pick: only i == position triggers the save, so a position outside values does
		// nothing.
		if (effectType != -200) {
			selectedPosition = position;
			for (int i = 0; i < values.length; i++) {
				if (position == i) {

					if (!selectedItems.isEmpty()) {
						selectedItems.clear();
						adapter.notifyDataSetChanged();
					}
					// The code saved and sent back is values[position], not the position.
					int effectorType = Integer.valueOf(values[i]);
					settings7.setIconEffectorType(effectorType, true);

					Intent intent = new Intent();
					intent.putExtra("effect_iconmenu_type", effectorType);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		} else {
			// Flips the tick for this cell and redraws the grid.
			if (customSelected.containsKey(position)) {
				customSelected.remove(position);
			} else {
				customSelected.put(position, true);
			}
			adapter.notifyDataSetChanged();
		}
	}

}
