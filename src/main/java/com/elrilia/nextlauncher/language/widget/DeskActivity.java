/*
 * Activity base that serves the language pack's resources when LanguageManager has them loaded,
 * and otherwise its own resources. On each configuration change it first re-syncs language-pack
 * resources with the package's own configuration and display metrics. It then forces the locale
 * saved as "current_language" in the "desk" config.
 */
package com.elrilia.nextlauncher.language.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.elrilia.framework.LanguageManager;
import com.elrilia.framework.LanguageResources;
import com.elrilia.util.ConfigManager;

import java.util.Locale;

public class DeskActivity extends Activity {

	// 获取动态资源
	@Override
	public Resources getResources() {
		// A missing manager and a manager with no loaded resources both fall back to the package's
		// own resources.
		LanguageManager languagemanager = LanguageManager.getInstance();
		if (languagemanager != null) {
			Resources resources = languagemanager.getResources();
			if (resources != null) {
				return resources;
			}
		}
		return super.getResources();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
		    Resources resources = this.getResources(); //动态资源
		    // When getResources fell back to the package's own resources, this re-sync is skipped.
		    if (resources instanceof LanguageResources) {
			    //首选用主包自身的资源更新配置以取代保存在动态语言包中的配置
			    resources.updateConfiguration(super.getResources().getConfiguration(), 
					  super.getResources().getDisplayMetrics());
		    }

		    //更新当前的配置到语言包
			Configuration configsrc = resources.getConfiguration();
			DisplayMetrics displaymetricssrc = resources.getDisplayMetrics();
			ConfigManager configManager = ConfigManager.getInstance();
			configManager.init(this, 0, "desk");
			String language = configManager.getString("current_language", "");
			if (language != null && !language.equals("")) {
			    // A five-character value such as "zh_CN" is split into language "zh" and country
			    // "CN", and the character at index 2 is skipped. Any other length is used whole as
			    // the language.
			    if (language.length() == 5) {
				    configsrc.locale = new Locale(language.substring(0, 2), language.substring(3, 5));
				} else {
				    configsrc.locale = new Locale(language);
				}
			    resources.updateConfiguration(configsrc, displaymetricssrc);
			}
		} catch (Exception ex) {
		    // Any failure is only printed and does not interrupt the configuration change.
		    ex.printStackTrace();
		}
	}
}
