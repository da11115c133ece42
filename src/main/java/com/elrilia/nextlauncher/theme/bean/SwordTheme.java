/*
 * Holds a single image under the key sword, which starts as a built-in drawable and is read back
 * by getSword. parseXml passes each Image start tag with that map to
 * ThemeValueBean.applyItemValue, and stops at the Sword end tag.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.theme.bean.ThemeValueBean;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.ThemeItemBean;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class SwordTheme {
	final ScreenThemeSections owner;
	private HashMap images;


	public SwordTheme(ScreenThemeSections owner) {
		this.owner = owner;
		images = new HashMap();
		

		images.put("sword", new ThemeItemBean(R.drawable.sword));
		
		
	}

	public ThemeItemBean getSword() {
		return (ThemeItemBean) images.get("sword");
	}



	/**
	 * Starts from the event after the parser's current one. An exception is printed and ends
	 * parsing.
	 */
	public void parseXml(String themeFileName, XmlPullParser xmlPullParser) {

		try {
			if (xmlPullParser == null)
				return;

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
					if (itemName.equals("Sword")) {
						//achieve end tag
						return;
					}
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
