/*
 * Shows a grid of app drawer icon effect previews and offers three ways to choose: pick one
 * effect, plain random, or a ticked custom set for random use. The choice is saved through the
 * AppDrawerPrefs object obtained from getWidgetSettings. onCreate calls initViews, which loads the
 * shared preview layout and retitles it, and then initValues. initValues reads the saved icon
 * effect and the saved custom icon effect array, maps saved codes to grid positions through the
 * values array, and fills the adapter. Click and checkbox callbacks share state through
 * selectedItems, customSelected, availableEffects and customMode. Every saving path returns the
 * chosen code under "effect_appdraw_type" and finishes.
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
import com.elrilia.nextlauncher.pref.screen.AppDrawerPrefs;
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
public class EffectPreviewAppdrawerActivity extends DeskSettingBaseActivity implements OnItemClickListener {
	private GridView gridView;
	private EffectPreviewAppdrawerAdapter adapter;
	private List items;

	private DeskSettingItemCheckBoxView randomCheckBox;
	private DeskSettingItemCheckBoxView customRandomCheckBox;

	private PreferenceDataManager settingsManager;
	/**
	 * Preferences object that supplies and stores both the icon effect code and the custom icon
	 * effect array.
	 */
	private AppDrawerPrefs settings6;

	Resources resources;
	String[] titles;
	/**
	 * Effect codes as strings, one per grid cell in the same order as titles. Position i converts
	 * to code values[i], and saved codes convert back by searching this array.
	 */
	String[] values;
	int effectType;
	/**
	 * Grid index of the saved effect. It is seeded with the raw code, so a saved -1 with no
	 * matching values entry stays -1 and checks the random box.
	 */
	int selectedPosition;
	/**
	 * Every cell maps to true while plain random is on; the map is empty otherwise.
	 */
	Map<Integer, Boolean> selectedItems = new HashMap<Integer, Boolean>();
	/**
	 * Holds only the cells that are ticked in custom mode. Unticking removes the key rather than
	 * storing false.
	 */
	Map<Integer, Boolean> customSelected = new HashMap<Integer, Boolean>();
	private DeskButton cancelButton;
	
	private DeskButton okButton;
	private ImageView buttonLine;
	/**
	 * Chooses what a grid click does: toggle a tick when true, or save one effect and close when
	 * false.
	 */
	boolean customMode;

	/**
	 * Grid position to effect code, for the codes present in the saved custom array.
	 */
	private Map availableEffects = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before initValues, since initValues uses okButton, buttonLine and
		// gridView, which initViews assigns.
		initViews();
		initValues();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.desk_setting_effect_preview_view);
		gridView = (GridView) findViewById(R.id.gridview);
		((TextView)findViewById(R.id.desk_setting_dialog_singleormulti_title)).setText(R.string.func_app_icon_effect_setting);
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
		settings6 = settingsManager.getWidgetSettings();
		effectType = settings6.getIconEffect();
		selectedPosition = effectType;

		resources = getApplicationContext().getResources();
		titles = resources.getStringArray(R.array.func_app_icon_effect_entris);
		values = resources.getStringArray(R.array.func_app_icon_effect_entry_values);
		// Eight previews in titles order. The item loop indexes titles by drawable index, so
		// titles must have at least eight entries.
		int[] drawables = { R.drawable.effect_appdraw_default, R.drawable.effect_appdraw_chariot, R.drawable.effect_appdraw_cylinder, 
				R.drawable.effect_appdraw_sphere, R.drawable.effect_appdraw_flip_simple, R.drawable.effect_appdraw_windmill,
				R.drawable.effect_appdraw_fly, R.drawable.effect_appdraw_cubiod };
		
		//-2: 自定义随机, -1: 随机
		if(effectType == -2){
			customMode = true;
			okButton.setVisibility(View.VISIBLE);
			buttonLine.setVisibility(View.VISIBLE);
			
		} 
		gridView.setOnItemClickListener(this);
		int availables[] = settings6.getCustomIconEffectArray();
		// Each values entry is parsed and compared with every saved custom code. For example, a
		// saved {5} with values[1] equal to "5" records 1 -> 5. An entry that is not numeric
		// throws NumberFormatException.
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
		adapter = new EffectPreviewAppdrawerAdapter(this, this);
		adapter.setItems(items);
		gridView.setAdapter(adapter);
		
		// Stays -1 only when the saved code is -1 and no values entry equals it, because a match
		// overwrites it with an index.
		if(selectedPosition == -1){
			for(int i=0; i< gridView.getCount(); i++){
				selectedItems.put(i, true);
			}
			randomCheckBox.setChecked(true);
		} 	
		// Restores the ticks of the last saved custom set when the screen opens in custom mode.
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
			// Converts each ticked position back to its code through values. The resulting order
			// is HashMap iteration order, not click order.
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
			// An empty selection only shows the toast, and the screen stays open for more ticks.
			if(selectedEffects.isEmpty()){
				Toast.makeText(this, R.string.toast_msg_noeffect_select, Toast.LENGTH_SHORT).show();
			} else {
				int[] effecArray = new int[selectedEffects.size()];
				for(int j=0; j<effecArray.length; j++) {
					effecArray[j] = (Integer) selectedEffects.get(j);
				}
				// The custom array is written before the icon effect becomes -2, and the caller
				// receives -2.
				adapter.notifyDataSetChanged();
				settings6.setCustomIconEffectArray(effecArray, false);
				settings6.setIconEffect(-2, true);
				selectedEffects.clear();
				
				Intent intent = new Intent();
				intent.putExtra("effect_appdraw_type", -2);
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
			// Switching random either way unchecks custom and hides the OK button with its divider
			// line.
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
				settings6.setIconEffect(-1, true);
				Intent intent = new Intent();
				intent.putExtra("effect_appdraw_type", -1);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;

		case R.id.custom_random_effect:
			// Sets customMode straight from the box, so the off branch below needs no separate
			// reset.
			boolean flag = ((Boolean) newValue).booleanValue();
			customMode = flag;
			if(flag){
				effectType = -2;
				customRandomCheckBox.setChecked(flag);
				randomCheckBox.setChecked(false);
				okButton.setVisibility(View.VISIBLE);
				buttonLine.setVisibility(View.VISIBLE);
				// Reloads the saved array and adds its positions to customSelected without
				// clearing earlier ticks. effectType is -2 at this point, so the -2 check always
				// passes.
				int a[] = settings6.getCustomIconEffectArray();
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
				// Off: effectType returns to the saved code and the OK row is hidden, while
				// customSelected keeps its ticks.
				effectType = settings6.getIconEffect();
				okButton.setVisibility(View.GONE);
				buttonLine.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
			break;
		}
		// Whatever the source, the base class decides the return value.
		return super.onSettingChanged(source, newValue);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Single pick: the loop matches only i == position, so a position beyond values.length
		// saves nothing.
		if(!customMode){
			selectedPosition = position;
			for(int i=0; i<values.length; i++) {
				if(position == i){
					
					if(!selectedItems.isEmpty()){
						selectedItems.clear();
						adapter.notifyDataSetChanged();
					}
					// The value saved and returned is the code at this cell, not the grid
					// position.
					int effectorType = Integer.valueOf(values[i]);
					settings6.setIconEffect(effectorType, true);
					
					Intent intent = new Intent();
					intent.putExtra("effect_appdraw_type", effectorType);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}else{
			// Custom mode: each click flips the cell's tick, then the grid redraws.
			if(customSelected.containsKey(position)){
				customSelected.remove(position);
			} else {
				customSelected.put(position, true);
			}
			adapter.notifyDataSetChanged();
		} 
	}
}
