/*
 * Holds the wallpaper image under the key static, which starts as the built-in default wallpaper
 * drawable and is read back by getWallpaper. parseXml passes each Image start tag with that map to
 * ThemeValueBean.applyItemValue, and stops at the Wallpaper end tag.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.theme.bean.ThemeValueBean;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.ThemeItemBean;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class WallpaperTheme {
	final ScreenThemeSections owner;
	private HashMap images;

	public WallpaperTheme(ScreenThemeSections owner) {
		this.owner = owner;
		images = new HashMap();
		images.put("static", new ThemeItemBean(R.drawable.default_wallpaper));
	}

	public ThemeItemBean getWallpaper() {
		return (ThemeItemBean) images.get("static");
	}

	public void parseXml(String themeFileName, XmlPullParser xmlPullParser) {

		try {
			if (xmlPullParser == null)
				return;

			// The event current on entry is skipped. Any exception ends parsing without a trace
			// and leaves the map as it was at that point.
			for (int e = xmlPullParser.next(); e != XmlPullParser.END_DOCUMENT; e = xmlPullParser
					.next()) {
				String itemName = xmlPullParser.getName();
				if (itemName == null) {
					continue;
				}

				switch (xmlPullParser.getEventType()) {
				case XmlPullParser.START_TAG:
					if ("Image".equals(itemName)) {
						ThemeValueBean.applyItemValue(themeFileName, xmlPullParser, images);
					}
					break;

				case XmlPullParser.END_TAG:
					if (itemName.equals("Wallpaper")) {
						return;
					}
					break;
				}
			}
		} catch (Exception e) {
		}

	}

}
