/*
 * Broadcast receiver for the theme detail screen that reacts to package installs and removals.
 * When a removed package matches either theme prefix, or an added one matches the launcher theme
 * prefix, it empties the ThemeDataManager cache. It then closes the activity and sets
 * ThemeManageActivity.needRefresh.
 */
package com.elrilia.nextlauncher.themeManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver
{
	final ThemeDetailActivity activity;

	PackageChangeReceiver(ThemeDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_REMOVED.equals(action))
		{
			String pkg = intent.getDataString();
			// Matching is by substring of the intent data string, which for package broadcasts has
			// the form package:name.
			if (pkg.contains("com.elrilia.nextlauncher.theme")
					|| pkg.contains("com.evrotia.goscreenlock.theme"))
			{
				ThemeDataManager.getInstance(context).clearCache();
				activity.finish();
				ThemeManageActivity.needRefresh = true;
			}
		}
		else if (Intent.ACTION_PACKAGE_ADDED.equals(action))
		{
			String data = intent.getDataString();
			// Installs only match the launcher theme prefix, so lock screen theme installs are
			// ignored here.
			if (data.contains("com.elrilia.nextlauncher.theme"))
			{
				// 如果是主题的安装,把本地的数据缓存清除,关闭当前界面并标记主题管理界面需要刷新
				ThemeDataManager.getInstance(context).clearCache();
				activity.finish();
				ThemeManageActivity.needRefresh = true;
			}
		}
	}
}
