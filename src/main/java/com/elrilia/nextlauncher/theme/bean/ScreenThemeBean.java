/*
 * Groups the workspace screen's theme data. It creates the autolayout, trashcan, page, rocker and
 * indicator sub-beans, passing itself as their owner, and keeps one color item and two drawable
 * items of its own.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.BaseItemBean.ItemBeanType;
import com.elrilia.theme.bean.ThemeItemBean;
import com.elrilia.theme.bean.TypedValueBean;

import java.util.HashMap;

public class ScreenThemeBean {
	
	/**
	 * The sub-beans are built as fields, each with this as its owner, before the constructor body
	 * runs.
	 */
	public AutolayoutBean autolayout = new AutolayoutBean(this);
	public TrashcanBean trashcan = new TrashcanBean(this);
	
	public WidgetZoomBean pageBean = new WidgetZoomBean(this);
	public RockerBean rocker = new RockerBean(this);
	public IndicatorBean indicator = new IndicatorBean(this);
	
	public HashMap colorItems = new HashMap();
	public HashMap drawableItems = new HashMap();
	
	/**
	 * 0xFFFFFFFF as an ARGB color is opaque white, the default icon label color.
	 */
	public ScreenThemeBean() {
    	colorItems.put("icon_text_color",
    			new TypedValueBean(
    					ItemBeanType.color,
    					0xFFFFFFFF )
    			);
    	// Uses the same drawable as the app drawer border, but as a separate ThemeItemBean.
    	drawableItems.put("screen_scroll_border",
    					new ThemeItemBean(R.drawable.appdrawer_border_bg)
    					);
    	drawableItems.put("screen_scroll_bg",
    					new ThemeItemBean(R.drawable.smart_bg)
    					);
	}
	
	public TypedValueBean getIconTextColor() {
		return (TypedValueBean) colorItems.get("icon_text_color");
	}
	
	public ThemeItemBean getScreenScrollBorder() {
		return (ThemeItemBean) drawableItems.get("screen_scroll_border");
	}
	
	public ThemeItemBean getScreenScrollBg() {
		return (ThemeItemBean) drawableItems.get("screen_scroll_bg");
	}

}
