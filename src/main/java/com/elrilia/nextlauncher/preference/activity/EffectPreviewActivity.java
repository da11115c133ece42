/*
 * Shows a grid of screen transition previews and offers three ways to choose: pick one effect,
 * turn on plain random, or tick a custom set of effects for random use. The choice is saved to the
 * layout settings. onCreate calls initViews before initValues. initValues reads the saved type and
 * the saved custom array, turns each saved code into a grid position through the values string
 * array, and builds the adapter. The fields selectedItems, customSelected, availableEffects and
 * customMode carry the grid state between the click and checkbox callbacks. Every path that saves
 * a choice also sets RESULT_OK with the "effect_screen_type" extra and then finishes.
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

/**
 * 桌面设置
 */
public class EffectPreviewActivity extends DeskSettingBaseActivity implements OnItemClickListener {
	private GridView gridView;
	private EffectPreviewAdapter adapter;
	private List<EffectItem> items;

	private DeskSettingItemCheckBoxView randomCheckBox;
	private DeskSettingItemCheckBoxView customRandomCheckBox;

	private PreferenceDataManager settingsManager;
	/**
	 * Layout settings store that both supplies and receives the saved transition type and the
	 * custom random effect array.
	 */
	private ScreenSettings settings5;

	Resources resources;
	String[] titles;
	/**
	 * Numeric effect codes stored as strings, parallel to titles. Entry i is the code saved when
	 * grid cell i is chosen, so positions and codes convert through this array in both directions.
	 */
	String[] values;
	int effectType;
	/**
	 * Grid index of the saved type. It starts as the raw type, so a saved -1 that no values entry
	 * matches stays -1 and turns on the random checkbox further down.
	 */
	int selectedPosition;
	/**
	 * Maps every cell to true while plain random is on, and is empty otherwise.
	 */
	Map<Integer, Boolean> selectedItems = new HashMap<Integer, Boolean>();
	/**
	 * Ticked cells in custom mode. A position is present only while ticked, because a second click
	 * removes the key instead of storing false.
	 */
	Map<Integer, Boolean> customSelected = new HashMap<Integer, Boolean>();
	private DeskButton cancelButton;
	
	private DeskButton okButton;
	private ImageView buttonLine;
	/**
	 * When true, a grid click toggles a tick. When false, a click saves that one effect and closes
	 * the screen.
	 */
	boolean customMode;

	/**
	 * Maps a grid position to its effect code, for each code found in the saved custom array.
	 */
	private Map availableEffects = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first, because initValues changes okButton and buttonLine and sets
		// the grid listener, and those fields are only assigned in initViews.
		initViews();
		initValues();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.desk_setting_effect_preview_view);
		gridView = (GridView) findViewById(R.id.gridview);
		randomCheckBox = (DeskSettingItemCheckBoxView) findViewById(R.id.random_effect);
		customRandomCheckBox = (DeskSettingItemCheckBoxView) findViewById(R.id.custom_random_effect);
		randomCheckBox.setListener(this);
		customRandomCheckBox.setListener(this);
		okButton = (DeskButton) findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn);
		buttonLine = (ImageView) findViewById(R.id.desk_setting_dialog_singleormulti_btn_line);
		cancelButton = (DeskButton) findViewById(R.id.desk_setting_dialog_singleormulti_cancel_btn); 
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		settingsManager = LauncherApplication.getPrefs();
		settings5 = settingsManager.getLayoutSettings();
		effectType = settings5.getEffectorType();
		selectedPosition = effectType;

		resources = getApplicationContext().getResources();
		titles = resources.getStringArray(R.array.select_desktop_transition);
		values = resources.getStringArray(R.array.desktop_transition_value);
		// One preview per grid cell, in the same order as titles. The item loop below reads
		// titles[i] for each drawable, so titles needs at least eleven entries.
		int[] drawables = { R.drawable.effect_default, R.drawable.effect_flip_3d, R.drawable.effect_flip_simple, 
						R.drawable.effect_windmill, R.drawable.effect_fly, R.drawable.effect_bounce,
						R.drawable.effect_bulldoze, R.drawable.effect_cube_inside, 
						R.drawable.effect_cube_outside, R.drawable.effect_wave, R.drawable.effect_stack };

		//-2: 自定义随机, -1: 随机
		if(effectType == -2){
			customMode = true;
			okButton.setVisibility(View.VISIBLE);
			buttonLine.setVisibility(View.VISIBLE);
			
		} 
		gridView.setOnItemClickListener(this);
		int availables[] = settings5.getEffectorItems();
		// Converts saved codes to positions by comparing each parsed values entry with each saved
		// code. For example, a saved {3} with values[2] equal to "3" puts 2 -> 3. A values entry
		// that is not numeric would throw NumberFormatException.
		for(int i=0; i<values.length; i++) {
			for(int j=0; j<availables.length; j++){				
				if(availables[j] == Integer.valueOf(values[i])){
					availableEffects.put(i, availables[j]);
				}
			}
			if(effectType == Integer.valueOf(values[i])){
				selectedPosition = i;
			}
		}
	
		items = new ArrayList<EffectItem>();
		for (int i = 0; i < drawables.length; i++) {
			EffectItem item = new EffectItem(drawables[i], titles[i]);
			items.add(item);
		}
		adapter = new EffectPreviewAdapter(this, this);
		adapter.setItems(items);
		gridView.setAdapter(adapter);
		
		// Reached only for a saved -1 that no values entry matches, since any match replaces
		// selectedPosition with that entry's index.
		if(selectedPosition == -1){
			for(int i=0; i< gridView.getCount(); i++){
				selectedItems.put(i, true);
			}
			randomCheckBox.setChecked(true);
		} 	
		// Re-ticks the previously saved custom set, so reopening the screen shows it.
		if(effectType == -2){
			for(int i=0; i<gridView.getCount(); i++){
				if(availableEffects.containsKey(i)){
					customSelected.put(i, true);
				}
			}
			customMode = true;
			customRandomCheckBox.setChecked(true);
		} 
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.desk_setting_dialog_singleormulti_ok_btn:
			// Collects the codes of ticked cells by converting each customSelected key back
			// through values. Their order follows HashMap iteration, not the order in which cells
			// were ticked.
			List selectedEffects = new ArrayList();
			if(customSelected != null){
				for (Iterator iter = customSelected.entrySet().iterator(); iter.hasNext();) {
					Map.Entry entry = (Map.Entry) iter.next();
					Integer key = (Integer) entry.getKey();
					Object val = entry.getValue();
					if((Boolean) val) {
						selectedEffects.add(Integer.parseInt(values[key.intValue()]));
					}
				}
			}
			// With nothing ticked, the screen stays open after the toast and nothing is saved.
			if(selectedEffects.isEmpty()){
				Toast.makeText(this, R.string.toast_msg_noeffect_select, Toast.LENGTH_SHORT).show();
			} else {
				int[] effecArray = new int[selectedEffects.size()];
				for(int j=0; j<effecArray.length; j++) {
					effecArray[j] = (Integer) selectedEffects.get(j);
				}
				adapter.notifyDataSetChanged();
				// The custom array is stored before the type is switched to -2, and the same -2
				// goes back to the caller as the result.
				settings5.setEffectorItems(effecArray, false);
				settings5.setEffectorType(-2, true);
				selectedEffects.clear();
				
				Intent intent = new Intent();
				intent.putExtra("effect_screen_type", -2);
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
		// The random box unchecks the custom box, hides the OK button and its divider, and marks
		// or unmarks every cell. Only a check saves -1 and closes; an uncheck leaves the screen
		// open for a single pick.
		switch (source.getId()) {
		case R.id.random_effect:
			boolean isChecked = ((Boolean) newValue).booleanValue();
			customRandomCheckBox.setChecked(false);
			okButton.setVisibility(View.GONE);
			buttonLine.setVisibility(View.GONE);
			if(isChecked && gridView != null){	
				for(int i=0; i< gridView.getCount(); i++){
					selectedItems.put(i, true);
				}
			} else {
				for(int i=0; i<gridView.getCount(); i++){
					selectedItems.clear();
				}
			}
			adapter.notifyDataSetChanged();
			if(isChecked){
				settings5.setEffectorType(-1, true);
				Intent intent = new Intent();
				intent.putExtra("effect_screen_type", -1);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;

		case R.id.custom_random_effect:
			// Turning custom on reloads the saved array into availableEffects and adds its
			// positions to customSelected. Earlier ticks are kept because neither map is cleared,
			// and since effectType was just set to -2 the check at the end always passes.
			boolean flag = ((Boolean) newValue).booleanValue();
			customMode = flag;
			if(flag){
				effectType = -2;
				customRandomCheckBox.setChecked(flag);
				randomCheckBox.setChecked(false);
				okButton.setVisibility(View.VISIBLE);
				buttonLine.setVisibility(View.VISIBLE);
				int a[] = settings5.getEffectorItems();
				for(int i=0; i<values.length; i++) {
					for(int j=0; j<a.length; j++){				
						if(a[j] == Integer.valueOf(values[i])){
							availableEffects.put(i, a[j]);
						}
					}
					if(effectType == Integer.valueOf(values[i])){
						selectedPosition = i;
					}
				}
				if(effectType == -2){
					for(int i=0; i<gridView.getCount(); i++){
						if(availableEffects.containsKey(i)){
							customSelected.put(i, true);
						}
					}
				} 
				adapter.notifyDataSetChanged();
			} else {
				customMode = false;
				customRandomCheckBox.setChecked(false);
				effectType = settings5.getEffectorType();
				okButton.setVisibility(View.GONE);
				buttonLine.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
			break;
		}
		// The base class result is returned for every source, including ones not handled in this
		// switch.
		return super.onSettingChanged(source, newValue);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// In single-pick mode the loop acts only when i equals position, so a click at or beyond
		// values.length saves nothing and leaves the screen open.
		if(!customMode){
			selectedPosition = position;
			for(int i=0; i<values.length; i++) {
				if(position == i){
					
					if(!selectedItems.isEmpty()){
						selectedItems.clear();
						adapter.notifyDataSetChanged();
					}
					// Both the saved code and the result extra come from the values entry for the
					// clicked cell, not from the position itself.
					int effectorType = Integer.valueOf(values[i]);
					settings5.setEffectorType(effectorType, true);
					
					Intent intent = new Intent();
					intent.putExtra("effect_screen_type", effectorType);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}else{
			// Toggles the tick, removing it when present and adding it when absent, then redraws
			// the grid.
			if(customSelected.containsKey(position)){
				customSelected.remove(position);
			} else {
				customSelected.put(position, true);
			}
			adapter.notifyDataSetChanged();
		} 
	}
}
