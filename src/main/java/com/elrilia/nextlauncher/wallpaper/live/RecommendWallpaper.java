/*
 * One recommended or installed live wallpaper entry, shared by the XML parser, the network
 * callback and RecommendManager. versionCode is kept as a string and parsed only when compared.
 */
package com.elrilia.nextlauncher.wallpaper.live;

import android.graphics.drawable.Drawable;

public class RecommendWallpaper {
	public CharSequence label;
	public String packageName;
	public String previewPath;

	public String iconUrl;
	public String themeInfo;
	public String versionCode;

	public boolean selected;

	// 已安装后才用到的变量：
	public boolean updatable = false;

	public Drawable icon;
}
