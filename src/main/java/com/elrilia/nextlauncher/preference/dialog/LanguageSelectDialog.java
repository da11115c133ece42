/*
 * Shows the launcher's language picker. loadLanguages builds the codes, display names, preselected
 * index and per-entry selectable flags from resource arrays and the stored current_language
 * setting. initList then attaches an adapter and a click handler to the list. Picking a language
 * goes through applyLanguage, which asks for confirmation before saving. The base onCreate must
 * run first, because it installs the view that initList looks up.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.AppUtils;
import com.elrilia.util.ConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LanguageSelectDialog extends BaseSettingDialog {

	//可供选择语言的i18n值
	CharSequence[] languageCodes;
	
	//可供选择语言的名字
	CharSequence[] displayNames;
	
	//语言列表的当前选中项
	int selectedIndex;
	
	/**
	 * True for entries whose language pack is not installed and which are not bundled with the
	 * launcher.
	 */
	boolean [] selectable;
	
	/**
	 * Codes from the launcher_inside_language array, which are treated as usable without a pack.
	 */
	List bundledLanguages;

	public LanguageSelectDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLanguages();
		initList();
	}

	@Override
	public View createContentView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_language_select, null);
		contentLayout = (LinearLayout) view.findViewById(R.id.dialog_layout);
		// Only the cancel button is assigned, so the base dialog binds just that one.
		negativeButton = (Button) view.findViewById(R.id.dialog_cancel);
		return view;
	}
	
	/**
	 * 从配置文件中加载可选择的语言
	 */
	public void loadLanguages() {
		String[] languages = context.getResources().getStringArray(R.array.all_support_language);
		String [] bundledLanguages = context.getResources().getStringArray(R.array.launcher_inside_language);
		
		if (languages != null && languages.length > 0) {
			int count = languages.length;
			selectable = new boolean[count];
			String[] displayNames = new String[count];
			ConfigManager setting = ConfigManager.getInstance();
			setting.init(context, 0, "desk");
			String currentLanguage = setting.getString("current_language", "");
			int defaultIndex = -1;
			for (int i = 0; i < count; i++) {
				String lanKey = languages[i];
				if(lanKey.equals(currentLanguage)){
					defaultIndex = i;
				}
				if ("default".equals(lanKey)) {
					displayNames[i] = lanKey;
				}else {
					Locale locale = null;
					// A five-character key such as pt_BR is split at the underscore into language
					// pt and country BR. Any other key is used as a bare language code.
					if(lanKey.length() == 5) {
						String lan = lanKey.substring(0, 2);
						String country = lanKey.substring(3, 5);
						locale = new Locale(lan, country);
					}else {
						String lan = lanKey;
						locale = new Locale(lan);
						
					}
					// Each language is named in its own locale, so the list shows native names.
					String displayLan = locale.getDisplayLanguage(locale);
					
				    //针对部分语言特殊处理
					if(displayLan != null) {
						// Several keys get fixed names instead of the locale-derived one.
						if ("zh_CN".equals(lanKey)) {
							displayLan = "简体中文";
						} else if ("zh_TW".equals(lanKey)) {
							displayLan = "繁體中文（台灣）";
						} else if ("zh_HK".equals(lanKey)) {
							displayLan = "繁體中文（香港）";
						} else if ("id".equals(lanKey)) {
							displayLan = "Indonesia";
						} else if ("ir".equals(lanKey)) {
							displayLan = "جمهوری اسلامی ایران\u200e";
						}
						displayNames[i] = displayLan;
					}
				}
			}
			
			ArrayList list = new ArrayList();

			String [] languageCodes = context.getResources().getStringArray(R.array.apk_language);
			for(String s : languageCodes){
				list.add(s);
			}
			
			// A current language that is listed in apk_language but whose pack is not installed
			// falls back to index 0.
			if (list.contains(currentLanguage) && 
					!AppUtils.isPackageInstalled(context, 
							"com.elrilia.nextlauncher.langpack."+currentLanguage)) {
				defaultIndex = 0;
			}
			
			String deviceLanguage = Locale.getDefault().toString();
			// Index 0 is also chosen when the stored language is empty or is part of the device
			// locale string, for example en inside en_US.
			if (deviceLanguage.contains(currentLanguage)) {
				defaultIndex = 0;
			}else if ("".equals(currentLanguage)) {
				defaultIndex = 0;
			}
			
			// A device locale such as en_US is cut to en so it matches the apk_language entries.
			if (deviceLanguage.length() == 5) {
				deviceLanguage = deviceLanguage.substring(0, 2);
			}
		
			// After falling back to index 0, a device language that is listed in apk_language but
			// whose pack is not installed moves the preselection to index 3.
			if (defaultIndex == 0) {
				if (list.contains(deviceLanguage) && 
						!AppUtils.isPackageInstalled(context, 
								"com.elrilia.nextlauncher.langpack."+deviceLanguage)) {
					defaultIndex = 3;
				}
			}

			this.displayNames = displayNames;
			this.languageCodes = languages;
			this.selectedIndex = defaultIndex;
			this.bundledLanguages = Arrays.asList(bundledLanguages);
			for(int i=0; i<count; i++){
				selectable[i]=!AppUtils.isPackageInstalled(context, 
						"com.elrilia.nextlauncher.langpack."+this.languageCodes[i]) &&
						!this.bundledLanguages.contains(this.languageCodes[i]);
			}
		}
	}
	
	/***
	 * 根据语言个数生成语言列表
	 */
	public void initList() {
		ListView singleChoiceRadioGroup = (ListView) findViewById(R.id.single_choice_radio_group);
		singleChoiceRadioGroup.setAdapter(new SingleChoiceAdapter(this));
		singleChoiceRadioGroup.setOnItemClickListener(new LanguageItemClickListener(this));
	}
	
	/***
	 * 设置语言
	 * @param context 上下文
	 * @param language 语言
	 */
	public void applyLanguage(final Context context, String language) {
		final ConfigManager setting = ConfigManager.getInstance();
		setting.init(context, 0, "desk");
		// The default entry is saved as an empty string, which loadLanguages also maps to index 0.
		final String languageTemp = language.equals("default") ? "" : language;
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle(this.context.getString(R.string.attention_title));
		builder.setMessage(this.context.getString(R.string.langapk_switch_language));
		builder.setPositiveButton(this.context.getString(R.string.ok),
				new LanguageConfirmListener(this, setting, languageTemp));
		builder.setNegativeButton(this.context.getString(R.string.cancel),
				new RadioRefreshClickListener(this));
		builder.setOnCancelListener(new RadioRefreshCancelListener(this));
		builder.show();
	}
}
