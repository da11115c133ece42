/*
 * Stateless helper whose click hook passes the package name straight to
 * AppStatsHelper.markEffectClicked.
 */
package com.evrotia.go.gomarket.core.appgame.base.common;

import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;

/**
 * 带特效（effect为1）的应用被点击后，记下已点击，不再显示特效
 */
public class AppEffects {

	public static void onAppClicked(Context context, String packageName) {
		AppStatsHelper.markEffectClicked(context, packageName);
	}
}
