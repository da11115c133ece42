/*
 * Holds the menu's theme resources, twelve images and one font colour, in two string-keyed maps
 * that the constructor seeds with built-in defaults. Each getter reads one fixed key, either
 * through the public getImage or straight from the map, with the same result. parseMenu overrides
 * entries from the theme's Menu XML section.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.theme.bean.TypedValueBean;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.BaseItemBean.ItemBeanType;
import com.elrilia.theme.bean.ThemeItemBean;
import com.elrilia.theme.bean.ThemeValueBean;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 桌面菜单数据的包装类
 * 
 */
public class MenuBean {
	 
    final ScreenThemeSections owner;
    private HashMap images;
	private HashMap colors;

	public MenuBean(final ScreenThemeSections owner) {
		this.owner = owner;
		this.images = new HashMap();
		this.colors = new HashMap();
		// Every key a getter uses is seeded here, so no getter returns null before parsing.
		this.images.put("background", new ThemeItemBean(R.drawable.setting_bg));
		this.images.put("add", new ThemeItemBean(R.drawable.setting_add));
		this.images.put("wallpaper", new ThemeItemBean(R.drawable.setting_wallpaper));
		this.images.put("widget", new ThemeItemBean(R.drawable.setting_widget));
		this.images.put("feedback", new ThemeItemBean(R.drawable.setting_feedback));
		this.images.put("screen_edit", new ThemeItemBean(R.drawable.setting_screenedit));
		this.images.put("launcher", new ThemeItemBean(R.drawable.setting_launcher));
		this.images.put("system", new ThemeItemBean(R.drawable.setting_system));
		this.images.put("individuation", new ThemeItemBean(R.drawable.setting_individuation));
		this.images.put("line", new ThemeItemBean(R.drawable.setting_line));
		this.images.put("line_v", new ThemeItemBean(R.drawable.setting_line_v));
		this.images.put("item_select_bg", new ThemeItemBean(R.drawable.search_dialog_enter));
		// This is the only colour entry, and getFontColor reads it.
		this.colors.put("font_color", new TypedValueBean(ItemBeanType.color, Integer.valueOf(-1)));
	}
	 
	public ThemeItemBean getBackground() {
	    return this.getImage("background");
	}
	
	public ThemeItemBean getAddButton() {
	     return this.getImage("add");
	}
	
	public ThemeItemBean getWallpaper() {
	     return this.getImage("wallpaper");
	}
	
	public ThemeItemBean getWidget() {
	     return this.getImage("widget");
	}
	
	public ThemeItemBean getFeedback() {
	     return this.getImage("feedback");
	}
	
	public ThemeItemBean getScreenEdit() {
	     return this.getImage("screen_edit");
	}
	
	public ThemeItemBean getLauncher() {
	     return this.getImage("launcher");
	}
	
	public ThemeItemBean getSystem() {
	     return this.getImage("system");
	}
	
	public ThemeItemBean getIndividuation() {
	     return this.getImage("individuation");
	}
     
    /**
     * Public lookup for any image key, including keys without a dedicated getter; it returns null
     * for an unknown key.
     */
    public ThemeItemBean getImage(final String name) {
        return ((ThemeItemBean)this.images.get(name));
    }
	
	public ThemeItemBean getLine() {
	     return (ThemeItemBean)this.images.get("line");
	}
	
	public ThemeItemBean getLineVertical() {
	     return (ThemeItemBean)this.images.get("line_v");
	}
	
	public ThemeItemBean getItemSelectBackground() {
	     return (ThemeItemBean)this.images.get("item_select_bg");
	}
	
	public ThemeValueBean getFontColor() {
	    return (ThemeValueBean)this.colors.get("font_color");
	}
     
    /**
     * Reads the Menu section, with the parser expected inside that element, until its closing tag
     * or the end of the document (event 1). On a start tag (event 2), Image is checked first and
     * goes to images; any other tag that TypedValueBean.isValidType accepts goes to colors.
     * Nameless events and other tags are skipped. Any exception stops parsing silently and keeps
     * earlier updates. A null parser does nothing.
     */
    public void parseMenu(final String path, final XmlPullParser xmlPullParser) {
         try {
             if (xmlPullParser != null) {
                while (xmlPullParser.next() != 1) {
                     final String elementName = xmlPullParser.getName();
                     if (elementName != null) {
                         switch (xmlPullParser.getEventType()) {
                             case 2: {
                                 if("Image".equals(elementName)) {
                                     ThemeValueBean.applyItemValue(path, xmlPullParser, this.images);
                                }
                                else  if(TypedValueBean.isValidType(elementName)) {
                                   ThemeValueBean.applyItemValue(path, xmlPullParser, this.colors);
                                 }
                                 continue;
                             }
                             case 3: {
                                 // Only the closing Menu tag returns, which leaves the parser
                                 // after the section; nested end tags are passed over.
                                 if(elementName.equals("Menu")) {
                                     return;
                                 }
                                 continue;
                             }
                         }
                     }
                 }
             }
         }
         catch (Exception ex) {}
    }
}
