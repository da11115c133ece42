/*
 * Holds the rocker's border and chassis images, filled with built-in drawables. parseRocker
 * applies a theme's Image tags to that map until the Rocker section closes.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.theme.bean.ThemeValueBean;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.ThemeItemBean;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class RockerBean {
	
	/**
	 * The ScreenThemeBean that created this bean.
	 */
	final ScreenThemeBean owner;
	
	public HashMap images;

	public RockerBean(ScreenThemeBean own) {
		owner = own;
		
		images = new HashMap();
		images.put("border",
				new ThemeItemBean(R.drawable.rotate_icon_border)
				);
		images.put("chassis", new ThemeItemBean(R.drawable.rotate_icon_chassis));
	}

	public ThemeItemBean getChassis() {
		return getImage("chassis");
	}
	
	public ThemeItemBean getBorder() {
		return getImage("border");
	}
	
	private ThemeItemBean getImage(String name) {
		return (ThemeItemBean) images.get(name);
	}

	/**
	 * Events without a name are skipped, and only Image start tags are applied. The method returns
	 * at the closing Rocker tag; an exception ends parsing with earlier entries kept.
	 */
	public void parseRocker(String packageName, XmlPullParser parser) {
		try {
			if ( parser == null )
				return;
			while ( parser.next() != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				if ( name == null )
					continue;
				switch ( parser.getEventType() ) {
				case XmlPullParser.START_TAG:
					if ( "Image".equals(name) ) {
						ThemeValueBean.applyItemValue(packageName, parser, images);
					}
					break;
				case XmlPullParser.END_TAG:
					if ( name.equals("Rocker") )
						return;
					break;
				}
			}
		} catch ( Exception e ) {
		}
	}

}
