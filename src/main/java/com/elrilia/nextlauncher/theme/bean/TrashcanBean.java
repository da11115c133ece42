/*
 * Holds the workspace trash can's themable images. Single images sit in one map, and a bitmap set
 * for the can sits in another. parseTrashcan sends Image tags and Selector tags to the matching
 * map until the Trashcan section closes.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.theme.bean.ThemeValueBean;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.ThemeBitmapSet;
import com.elrilia.theme.bean.ThemeItemBean;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class TrashcanBean {
	
	final ScreenThemeBean owner;
	
	/**
	 * Public maps, so code outside this class can also read or replace entries.
	 */
	public HashMap images;
	public HashMap selectors;
	
	public TrashcanBean(ScreenThemeBean own) {
		owner = own;
		images = new HashMap();
		selectors = new HashMap();
		// The can's bitmap set pairs the normal image with the light image.
		selectors.put("trashcan",
				new ThemeBitmapSet(R.drawable.workspace_trashcan, R.drawable.workspace_trashcan_light)
				);
		images.put("slide", new ThemeItemBean(R.drawable.workspace_trashcan_slide) );
		images.put("anim_bg", new ThemeItemBean(R.drawable.workspace_trashcan_anim_bg) );
		images.put("delta", new ThemeItemBean(R.drawable.workspace_trashcan_delta) );
	}

	public ThemeItemBean getAnimBg() {
		return getImage("anim_bg");
	}
	
	public ThemeItemBean getDelta() {
		return getImage("delta");
	}
	
	public ThemeItemBean getSlide() {
		return getImage("slide");
	}

	public ThemeBitmapSet getTrashcan() {
		return (ThemeBitmapSet) selectors.get("trashcan");
	}
	
	private ThemeItemBean getImage(String name) {
		return (ThemeItemBean) images.get(name);
	}

	/**
	 * Image tags update images and Selector tags update selectors; other start tags are ignored.
	 * The method returns at the closing Trashcan tag, and an exception ends parsing with earlier
	 * entries kept.
	 */
	public void parseTrashcan(String packageName, XmlPullParser parser) {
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
					} else if ( "Selector".equals(name) ) {
						ThemeValueBean.applyItemValue(packageName, parser, selectors);
					}
					break;
				case XmlPullParser.END_TAG:
					if ( name.equals("Trashcan") )
						return;
					break;
				}
			}
		} catch ( Exception e ) {
		}
	}

}
