/*
 * Forwards to ResourceHelper.init, which copies the given resources' display metrics into
 * DisplayUtils.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 同ResourceHelper：以界面的资源设置DisplayUtils的屏幕参数
 */
public class ResourcesHelper {

	public static void init(Context context, Resources resources) {
		ResourceHelper.init(context, resources);
	}
}
