/*
 * Keeps one Resources object per theme package name. Each is built on first request and shared
 * until clearAll, and all access is synchronized on the class.
 */
package com.elrilia.theme.bean;

import android.content.Context;
import android.content.res.Resources;

import com.elrilia.theme.Theme;

import java.util.HashMap;

/**
 * 主题包Resources的缓存, ResourceHolder按包名取用. 应用新主题前(ThemeApplyTask)清空.
 */
public class ThemeBeanCache {

	private static final HashMap<String, Resources> resources = new HashMap<String, Resources>();

	/** 包未安装时返回null, 且不缓存 */
	public static synchronized Resources getResources(Context context, String packageName) {
		Resources res = resources.get(packageName);
		if (res == null) {
			res = new Theme(packageName).getResources(context);
			if (res != null) {
				resources.put(packageName, res);
			}
		}
		return res;
	}

	public static synchronized void clearAll() {
		resources.clear();
	}
}
