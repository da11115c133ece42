/*
 * Holds the preview's top-tip background image. parseTopTips lets a theme's Image tags act on it
 * until the TopTips section closes.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.theme.bean.ThemeValueBean;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.ThemeItemBean;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class TopTipsBean {
	
	/**
	 * The PreviewThemeBean that created this bean.
	 */
	final PreviewThemeBean owner;
	
	private HashMap images;

	public TopTipsBean(PreviewThemeBean own) {
		owner = own;
		images = new HashMap();
		images.put("background", new ThemeItemBean(R.drawable.preview_toast_background) );
	}

	public ThemeItemBean getBackground() {
		return (ThemeItemBean) images.get("background");
	}

	/**
	 * A null parser returns before the try block. Image start tags go to applyItemValue, and the
	 * method returns at the closing TopTips tag. Unlike the other section parsers, this one prints
	 * a caught exception's stack trace.
	 */
	public void parseTopTips(String packageName, XmlPullParser parser) {
		if ( parser == null ) return;
		try {
			while ( parser.next() != XmlPullParser.END_DOCUMENT ) {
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
					if ( name.equals("TopTips") )
						return;
					break;
				}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
}
