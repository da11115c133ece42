/*
 * Holds the four images of the resize frame, filled with built-in drawables at construction.
 * parseAutolayout lets a theme's XML act on the same map, starting from wherever the caller left
 * the parser.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.theme.bean.ThemeValueBean;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.ThemeItemBean;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class AutolayoutBean {
	
	/**
	 * The ScreenThemeBean that created this bean.
	 */
	final ScreenThemeBean owner;
	
	public HashMap images;

	public AutolayoutBean(ScreenThemeBean own) {
		owner = own;
		
		images = new HashMap();
		images.put("left_top", new ThemeItemBean(R.drawable.resize_button1));
		images.put("right_bottom", new ThemeItemBean(R.drawable.resize_button1));
		images.put("confirm", new ThemeItemBean(R.drawable.resize_ok));
		images.put("background", new ThemeItemBean(R.drawable.resize_bg));
	}

	public ThemeItemBean getLeftTop() {
		return getImage("left_top");
	}
	
	public ThemeItemBean getRightBottom() {
		return getImage("right_bottom");
	}
	
	public ThemeItemBean getConfirm() {
		return getImage("confirm");
	}
	
	public ThemeItemBean getBackground() {
		return getImage("background");
	}
	
	private ThemeItemBean getImage(String name) {
		return (ThemeItemBean) images.get(name);
	}

	/**
	 * Passes each Image start tag to applyItemValue and returns at the closing Autolayout tag, so
	 * the caller's parser continues just after that section. If there is no Autolayout end tag,
	 * the loop reads to the end of the document.
	 */
	public void parseAutolayout(String packageName, XmlPullParser parser) {
		try {
			if ( parser == null )
				return;
			while ( parser.next() != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch ( parser.getEventType() ) {
				case XmlPullParser.START_TAG:
					if ( name.equals("Image") ) {
						ThemeValueBean.applyItemValue(packageName, parser, images);
					}
					break;
				case XmlPullParser.END_TAG:
					if ( name.equals("Autolayout") )
						return;
					break;
				}
			}
		} catch ( Exception e ) {
		}
	}

}
