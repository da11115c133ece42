/*
 * Holds the three preview-effect images, filled with built-in drawables. parseEffects applies a
 * theme's Image tags to them until the EffectPreview section closes.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.theme.bean.ThemeValueBean;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.ThemeItemBean;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class EffectBean {
	
	/**
	 * The PreviewThemeBean that created this bean.
	 */
	final PreviewThemeBean owner;
	private HashMap effects;
	
	public EffectBean(PreviewThemeBean own) {
		owner = own;
		effects = new HashMap();
		effects.put("column", new ThemeItemBean(R.drawable.effect_1) );
		effects.put("corner", new ThemeItemBean(R.drawable.effect_2) );
		effects.put("flat", new ThemeItemBean(R.drawable.effect_3) );
	}

	public ThemeItemBean getColumnEffect() {
		return getEffect("column");
	}
	
	public ThemeItemBean getCornerEffect() {
		return getEffect("corner");
	}
	
	public ThemeItemBean getFlatEffect() {
		return getEffect("flat");
	}
	
	private ThemeItemBean getEffect(String key) {
		return (ThemeItemBean) effects.get(key);
	}

	/**
	 * Only start tags named Image reach applyItemValue. The method returns at the closing
	 * EffectPreview tag, and an exception ends parsing with earlier entries kept.
	 */
	public void parseEffects(String packageName, XmlPullParser parser) {
		try {
			if ( parser == null )
				return;
			while ( parser.next() != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch ( parser.getEventType() ) {
				case XmlPullParser.START_TAG:
					if ( name.equals("Image") ) {
						ThemeValueBean.applyItemValue(packageName, parser, effects);
					}
					break;
				case XmlPullParser.END_TAG:
					if ( name.equals("EffectPreview") )
						return;
					break;
				}
			}
		} catch ( Exception e ) {
		}
	}
	
}
