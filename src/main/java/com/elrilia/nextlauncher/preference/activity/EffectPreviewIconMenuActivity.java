/*
 * Full-screen picker for the icon menu effect, showing five preview tiles in a grid plus a random
 * switch; a custom random switch exists but initViews hides it. onCreate runs initViews before
 * initValues, which reads the stored effect, maps effect values to grid positions and marks ticks.
 * A tile click stores that one effect, and switching random on stores -100; both finish with the
 * value under effect_iconmenu_type. In custom random mode (-2) tile clicks toggle ticks instead,
 * and OK stores -2 once at least one tile is ticked.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import java.util.List;
import java.util.Map;

public class EffectPreviewIconMenuActivity extends DeskSettingBaseActivity
		implements AdapterView.OnItemClickListener {

	private GridView gridView;
	private DeskSettingItemCheckBoxView randomEffectItem;
	private DeskSettingItemCheckBoxView customRandomEffectItem;
	private List items;
	private EffectPreviewIconMenuAdapter adapter;
	private PreferenceDataManager launcherSettings;
	private ScreenSettings iconMenuSettings;
	/**
	 * Stored effect type; while it is -2, onItemClick toggles ticks instead of saving.
	 */
	int currentEffect;
	/**
	 * Starts as the raw effect value and is replaced only when an entry of effectValues matches
	 * it, so a value with no match keeps its raw number for the -100 test in initValues.
	 */
	int selectedPosition;
	/**
	 * Positions marked while random is on: every tile when it turns on, cleared when it turns off
	 * or a single tile is picked.
	 */
	Map<Integer, Boolean> checkedItems = new HashMap<Integer, Boolean>();
	/**
	 * Positions ticked in custom random mode; OK saves only entries whose value is true.
	 */
	Map<Integer, Boolean> customCheckedItems = new HashMap<Integer, Boolean>();
	Resources resources;
	/**
	 * Grid position to effect value, for the positions whose value appears in the stored effector
	 * items.
	 */
	private Map availableEffects = new HashMap();
	/**
	 * Parallel resource arrays: effectTypeNames[i] labels tile i and effectValues[i] holds, as
	 * text, the integer stored for it.
	 */
	String[] effectTypeNames;
	String[] effectValues;
	private DeskButton cancelButton;
	private DeskButton okButton;
	private ImageView buttonLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initValues();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.desk_setting_effect_preview_view);
		gridView = (GridView) findViewById(R.id.gridview);
		((TextView) findViewById(R.id.desk_setting_dialog_singleormulti_title))
				.setText(R.string.icon_menu_effect);
		randomEffectItem = (DeskSettingItemCheckBoxView) findViewById(R.id.random_effect);
		customRandomEffectItem = (DeskSettingItemCheckBoxView) findViewById(R.id.custom_random_effect);
		randomEffectItem.setListener(this);
		customRandomEffectItem.setListener(this);
		okButton = (DeskButton) findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn);
		buttonLine = (ImageView) findViewById(R.id.desk_setting_dialog_singleormulti_btn_line);
		cancelButton = (DeskButton) findViewById(R.id.desk_setting_dialog_singleormulti_cancel_btn);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		customRandomEffectItem.setVisibility(View.GONE);
	}

	@Override
	protected void initValues() {

		launcherSettings = LauncherApplication.getPrefs();
		iconMenuSettings = launcherSettings.getLayoutSettings();
		currentEffect = iconMenuSettings.getIconMenuEffectorType();
		selectedPosition = currentEffect;
		resources = getApplicationContext().getResources();
		effectTypeNames = resources.getStringArray(R.array.icon_menu_effect_type);
		effectValues = resources.getStringArray(R.array.icon_menu_effect_value);
		// Tile order for the grid; its length sets the tile count, so effectTypeNames needs at
		// least this many entries.
		int[] previews = { R.drawable.effect_iconmenu_default,
				R.drawable.effect_iconmenu_spring,
				R.drawable.effect_iconmenu_ripple,
				R.drawable.effect_iconmenu_bubble,
				R.drawable.effect_iconmenu_track };
		// -2 stands for the custom random effect, -100 for the random effect
		if (currentEffect == -2) {
			okButton.setVisibility(View.VISIBLE);
			buttonLine.setVisibility(View.VISIBLE);
		}

		gridView.setOnItemClickListener(this);
		
		// For each position i, records the effect value if the stored effector items contain it;
		// e.g. with effectValues {"0","1","2"} and effects {2}, only position 2 enters
		// availableEffects.
		int[] effects = iconMenuSettings.getEffectorItems();
		for (int i = 0; i < effectValues.length; i++) {
			for(int j = 0; j < effects.length;j++){
			  if(effects[j] == Integer.valueOf(effectValues[i])){
				  availableEffects.put(i, effects[j]);
			  }
			}
			if (currentEffect == Integer.valueOf(effectValues[i])) {
				selectedPosition = i;
			}
		}
        items = new ArrayList();
		for (int i = 0; i < previews.length; i++) {
			EffectItem item = new EffectItem(previews[i], effectTypeNames[i]);
			items.add(item);
		}
		adapter = new EffectPreviewIconMenuAdapter(this, this);
		adapter.setItems(items);

		// The adapter must be set before the loops below, since gridView.getCount reads its item
		// count.
		gridView.setAdapter(adapter);

		// Random mode is recognised by the raw value -100 surviving the mapping loop; then every
		// tile is ticked.
		if (selectedPosition == -100) {
			for (int i = 0; i < gridView.getCount(); i++) {
				checkedItems.put(i, true);
			}
			randomEffectItem.setChecked(true);
		}
		// Custom random mode ticks exactly the tiles whose values are in the stored effector
		// items.
		if (currentEffect == -2) {
			for (int i = 0; i < gridView.getCount(); i++) {
				if (availableEffects.containsKey(i)) {
					customCheckedItems.put(i, true);
				}
			}
			customRandomEffectItem.setChecked(true);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// OK gathers the effect values of all ticked tiles in the map's iteration order.
		case R.id.desk_setting_dialog_singleormulti_ok_btn:
     
			 List dataType = new ArrayList(); 
			if (customCheckedItems != null) {
				for (Object object1 : customCheckedItems.entrySet()) {
					Integer key1 = (Integer) ((Map.Entry) object1).getKey();
					Boolean isSelect1 = (Boolean) ((Map.Entry) object1).getValue();
					if (isSelect1) {
						int index1 = Integer.parseInt(effectValues[key1]);
						dataType.add(index1);
					}
				}
			}
            // With nothing ticked a toast appears and the screen stays open with no setting
            // written.
            if(dataType.isEmpty()){
            	Toast.makeText(EffectPreviewIconMenuActivity.this,
						R.string.toast_msg_noeffect_select,
						Toast.LENGTH_SHORT).show();
				break;
            }
			int[] dataEffect = new int[dataType.size()];
			for (int i = 0; i < dataEffect.length; i++) {
				dataEffect[i] = (Integer) dataType.get(i);
			}
			adapter.notifyDataSetChanged();
			// Stores mode -2 and returns it to the caller under effect_iconmenu_type before
			// finishing.
			iconMenuSettings.setIconMenuEffectorType(-2, true);
			dataType.clear();
			Intent intent = new Intent();
			intent.putExtra("effect_iconmenu_type", -2);
			EffectPreviewIconMenuActivity.this.setResult(Activity.RESULT_OK,
					intent);
			EffectPreviewIconMenuActivity.this.finish();
			break;
		case R.id.desk_setting_dialog_singleormulti_cancel_btn:
			EffectPreviewIconMenuActivity.this.finish();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onSettingChanged(DeskSettingItemBaseView view, Object object) {
		switch (view.getId()) {
		case R.id.random_effect:
			boolean check = (Boolean) object;
			// Turning the random switch on stores -100 and closes the screen; turning it off only
			// clears the ticks and leaves the screen open for a pick.
			okButton.setVisibility(View.GONE);
			buttonLine.setVisibility(View.GONE);
			if (check && gridView != null) {
				for (int i = 0; i < gridView.getCount(); i++) {
					checkedItems.put(i, true);
				}

			} else {
				for (int i = 0; i < gridView.getCount(); i++) {
					checkedItems.clear();
				}
			}
			adapter.notifyDataSetChanged();
			if (check) {
				iconMenuSettings.setIconMenuEffectorType(-100, true);
				Intent intent = new Intent();
				intent.putExtra("effect_iconmenu_type", -100);
				setResult(Activity.RESULT_OK, intent);
				EffectPreviewIconMenuActivity.this.finish();
			}
			break;

		case R.id.custom_random_effect:
			boolean check1 = (Boolean) object;
			// Turning custom random on unticks the random switch, shows OK, and reticks tiles from
			// the stored effector items with the same mapping initValues uses.
			if (check1) {
				currentEffect = -2;
				customRandomEffectItem.setChecked(check1);
				randomEffectItem.setChecked(false);
				okButton.setVisibility(View.VISIBLE);
				buttonLine.setVisibility(View.VISIBLE);
				int[] effects = iconMenuSettings.getEffectorItems();
				for (int i = 0; i < effectValues.length; i++) {
					for (int j = 0; j < effects.length; j++) {
						if (effects[j] == Integer.valueOf(effectValues[i])) {
							availableEffects.put(i, effects[j]);
						}
					}
					if (currentEffect == Integer.valueOf(effectValues[i])) {
						selectedPosition = i;
					}

				}
				if(currentEffect == -2 ){
				for (int i = 0; i < gridView.getCount(); i++) {
					if (availableEffects.containsKey(i)) {
						customCheckedItems.put(i, true);
					}
			    }
				}
				adapter.notifyDataSetChanged();
			} else {
				// Turning it off restores currentEffect from settings, so tile clicks save a
				// single effect again; customCheckedItems keeps its ticks.
				currentEffect = iconMenuSettings.getIconMenuEffectorType();
				okButton.setVisibility(View.GONE);
				buttonLine.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}  
	
	 return super.onSettingChanged(view, object); 
		    
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		// Outside custom mode a click saves the clicked tile's effect value and finishes; a
		// position with no entry in effectValues does nothing.
		if (currentEffect != -2) {
			selectedPosition = position;

			for (int i = 0; i < effectValues.length; i++) {
				if (position == i) {
					if (!checkedItems.isEmpty()) {
						checkedItems.clear();
						adapter.notifyDataSetChanged();
					}
					int value = Integer.valueOf(effectValues[i]);
					iconMenuSettings.setIconMenuEffectorType(value, true);
					Intent intent = new Intent();
					intent.putExtra("effect_iconmenu_type", value);
					setResult(Activity.RESULT_OK, intent);
					EffectPreviewIconMenuActivity.this.finish();
				}
			}
		} else {
			// In custom mode the click toggles the tile: a present entry is removed, an absent one
			// added as true.
			if (customCheckedItems.containsKey(position)) {
				customCheckedItems.remove(position);
			} else {
				customCheckedItems.put(position, true);
			}
			adapter.notifyDataSetChanged();
		}
	}

}
