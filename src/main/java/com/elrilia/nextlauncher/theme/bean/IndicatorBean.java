/*
 * Holds the screen indicator's images and its side-menu images and buttons in one map, filled with
 * built-in drawables. Each named getter reads one fixed key, and getImage is public for any other
 * key. parseIndicator applies a theme's Image tags to the map until the Indicator section closes.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.theme.bean.ThemeValueBean;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.ThemeItemBean;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class IndicatorBean {
	
	/**
	 * The ScreenThemeBean that created this bean.
	 */
	final ScreenThemeBean owner;
	
	/**
	 * Eleven defaults. The keys used here, by the getters and in theme XML must match, or a lookup
	 * returns null.
	 */
	private HashMap images;

	public IndicatorBean(ScreenThemeBean own) {
		owner =own;
		images = new HashMap();
		images.put("current", new ThemeItemBean(R.drawable.indicator_slide_scroll) );
		images.put("scrolling", new ThemeItemBean(R.drawable.indicator_slide_scroll_end) );
		images.put("next_indicator", new ThemeItemBean(R.drawable.smart_indicator) );
		images.put("menu_lt_bg", new ThemeItemBean(R.drawable.smart_leftmenu_bg_up) );
		images.put("menu_lb_bg", new ThemeItemBean(R.drawable.smart_leftmenu_bg_down) );
		images.put("menu_rt_bg", new ThemeItemBean(R.drawable.smart_rightmenu_bg_up) );
		images.put("menu_rb_bg", new ThemeItemBean(R.drawable.smart_rightmenu_bg_down) );
		images.put("menu_button_mixtheme_off", new ThemeItemBean(R.drawable.mix_theme_bt_off_selector) );
		images.put("menu_button_mixtheme_on", new ThemeItemBean(R.drawable.mix_theme_bt_on_selector) );
		images.put("menu_strength_effect_off", new ThemeItemBean(R.drawable.strength_model_bt_off_selector) );
		images.put("menu_strength_effect_on", new ThemeItemBean(R.drawable.strength_model_bt_on_selector) );
	}

	public ThemeItemBean getCurrent() {
		return getImage("current");
	}

	public ThemeItemBean getScrolling() {
		return getImage("scrolling");
	}

	public ThemeItemBean getNextIndicator() {
		return getImage("next_indicator");
	}

	public ThemeItemBean getMenuLtBg() {
		return getImage("menu_lt_bg");
	}

	public ThemeItemBean getMenuLbBg() {
		return getImage("menu_lb_bg");
	}

	public ThemeItemBean getMenuRtBg() {
		return getImage("menu_rt_bg");
	}

	public ThemeItemBean getMenuRbBg() {
		return getImage("menu_rb_bg");
	}

	public ThemeItemBean getMenuButtonMixthemeOff() {
		return getImage("menu_button_mixtheme_off");
	}

	public ThemeItemBean getMenuButtonMixthemeOn() {
		return getImage("menu_button_mixtheme_on");
	}

	public ThemeItemBean getMenuStrengthEffectOff() {
		return getImage("menu_strength_effect_off");
	}

	public ThemeItemBean getMenuStrengthEffectOn() {
		return getImage("menu_strength_effect_on");
	}
	
	/**
	 * A key not put in the constructor and not added by parsing returns null.
	 */
	public ThemeItemBean getImage(String key) {
		return (ThemeItemBean) images.get(key);
	}

	/**
	 * Events without a name, such as text, are skipped before the switch. Image start tags go to
	 * applyItemValue. The method returns at the closing Indicator tag, so the caller's parser
	 * continues after that section.
	 */
	public void parseIndicator(String packageName, XmlPullParser parser) {
		try {
			if ( parser == null )
				return;

			while ( parser.next() != XmlPullParser.END_DOCUMENT ) {
				String name = parser.getName();
				if ( name == null ) {
					continue;
				}

				switch ( parser.getEventType() ) {
				case XmlPullParser.START_TAG:
					if ( "Image".equals(name) ) {
						ThemeValueBean.applyItemValue(packageName, parser, images);
					}
					break;
				case XmlPullParser.END_TAG:
					if ( name.equals("Indicator") )
						return;
					break;
				}
			}
		} catch ( Exception e ) {
		}
	}

}
