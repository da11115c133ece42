/*
 * Base for the desk settings screens. onCreate reads the stored orientation from the shared
 * ScreenSettings and locks the activity to it, and onStop calls the saveSettings hook. Subclasses
 * override the empty hooks and call initViews/initData themselves, because onCreate here does not.
 * getResources prefers LanguageManager's resources, and onConfigurationChanged reapplies both the
 * orientation and the saved language so neither is lost on a configuration change.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.elrilia.framework.LanguageManager;
import com.elrilia.framework.LanguageResources;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.pref.SettingItemChangeListener;
import com.elrilia.nextlauncher.pref.screen.ScreenSettings;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemBaseView;
import com.elrilia.util.ConfigManager;

import java.util.Locale;

/**
 * 桌面设置基本界面
 */
public class DeskSettingBaseActivity extends Activity implements View.OnClickListener, SettingItemChangeListener {
	private ScreenSettings settings;
	/**
	 * Read once in onCreate and reused in onConfigurationChanged. A later change to the setting is
	 * not picked up while this activity lives.
	 */
	int mOrientation;

	/**
	 * <br>功能详细描述: 读取设置并应用屏幕方向
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		settings = LauncherApplication.getDataManager().getScreenSettings();
		mOrientation = settings.getOrientation();
		applyOrientation(mOrientation);
	}

	/**
	 * <br>功能简述: 保存设置
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Runs on every stop, including moving to the background, so subclass saveSettings must
		// tolerate being called more than once.
		saveSettings();
	}

	/**
	 * <br>功能简述: 初始化界面组件
	 * <br>注意: 子类可复写
	 */
	protected void initViews() {
	}

	/**
	 * <br>功能简述: 初始化设置数据
	 * <br>注意: 子类可复写
	 */
	protected void initData() {
	}

	protected void initValues() {
	}

	/**
	 * <br>功能简述: 保存设置
	 * <br>注意: 子类可复写
	 */
	protected void saveSettings() {
	}

	/**
	 * <br>功能简述: 设置项改变时回调
	 * @return
	 */
	@Override
	public boolean onSettingChanged(final DeskSettingItemBaseView item, final Object value) {
		// By default every change is accepted.
		return true;
	}

	/**
	 * <br>功能简述: Activity配置改变
	 * <br>功能详细描述: 重新设置方向并应用当前语言
	 * @param newConfig
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// 设置方向
		applyOrientation(mOrientation);
		// Any failure while reapplying the language is printed and swallowed, so a configuration
		// change does not crash the screen.
		try {
			Resources resources = getResources();
			if (resources instanceof LanguageResources) {
				LanguageResources LanguageResources = (LanguageResources) resources;
				// super.getResources bypasses the override here to get the platform configuration
				// and display metrics, which are pushed into the LanguageResources.
				LanguageResources.updateConfiguration(super.getResources()
						.getConfiguration(), super.getResources()
						.getDisplayMetrics());
			}
			Configuration setting = resources.getConfiguration();
			DisplayMetrics dm = resources.getDisplayMetrics();
			ConfigManager mConfig = ConfigManager.getInstance();
			mConfig.load(this, 0, "desk");
			String language = mConfig.getString("current_language", "");
			if (null != language && !language.equals("")) {
				// A five-character value such as "zh_CN" is split into language (chars 0-1) and
				// country (chars 3-4), ignoring the separator. Any other value, such as "en", is
				// used as the language only. An empty value leaves the locale unchanged.
				if (language.length() == 5) {
					String lan = language.substring(0, 2);
					String country = language.substring(3, 5);
					setting.locale = new Locale(lan, country);
				} else {
					setting.locale = new Locale(language);
				}
				resources.updateConfiguration(setting, dm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <br>功能简述: 设置Activity显示方向
	 * @param orientation 方向：0竖屏，1横屏，2不指定
	 */
	public void applyOrientation(int orientation) {
		// 0 means portrait, 1 landscape and 2 unspecified; any other value leaves the orientation
		// as it is. Each branch skips the request when that orientation is already set.
		if (orientation == 0) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else if (orientation == 1) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else if (orientation == 2) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		}
	}

	/**  
	 * <br>功能简述: 组件点击事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public Resources getResources() {
		// Falls back to the platform resources when LanguageManager or its resources are null.
		LanguageManager mLanguageManager = LanguageManager.getInstance();
		if (null != mLanguageManager) {
			Resources resources = mLanguageManager.getResources();
			if (null != resources) {
				return resources;
			}
		}
		return super.getResources();
	}

}
