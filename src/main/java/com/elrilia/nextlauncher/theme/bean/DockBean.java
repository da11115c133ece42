/*
 * Keeps the dock's themeable resources in three string-keyed maps (images, selector pairs and
 * colours). The constructor seeds all three with built-in drawables and int colours, so every key
 * has a value before any theme is read. parseDock then overrides entries from a theme's Dock XML
 * section. The two inherit methods copy entries from another DockBean in two separate groups.
 * getVisibleDockItems narrows the fixed list of dock item keys to images that yield a drawable,
 * and caches that result.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.theme.bean.TypedValueBean;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.BaseItemBean.ItemBeanType;
import com.elrilia.theme.bean.ThemeItemBean;
import com.elrilia.theme.bean.StateListBean;
import com.elrilia.theme.bean.ThemeBitmapSet;
import com.elrilia.theme.bean.ThemeValueBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 桌面的Dock数据包装类
 * 
 *
 */
public class DockBean {
	
    /**
     * Set once by the constructor; the enclosing ScreenThemeSections passes itself here.
     */
    final ScreenThemeSections owner;
    /**
     * Fixed, ordered keys that getVisibleDockItems walks. Each one must also be a key of
     * dockImages, because the looked-up bean is dereferenced without a null check.
     */
    private final String[] dockItemKeys;
    /**
     * Maps each key to a ThemeItemBean and holds 23 entries after construction. inheritDockIcons
     * copies 17 of them and inheritDockStyles copies the other 6 (the texture and the five add
     * images).
     */
    private HashMap dockImages;
	/**
	 * Maps each key to a ThemeBitmapSet; the constructor seeds "dock_add_line" and
	 * "dock_add_back".
	 */
	private HashMap dockSelectors;
	/**
	 * The constructor stores TypedValueBean entries here, and getTextColor reads them back as
	 * ThemeValueBean.
	 */
	private HashMap textColors;

	/**
	 * Built by the first call to getVisibleDockItems and null until then.
	 */
	private List visibleDockItems;

	public DockBean(final ScreenThemeSections owner) {
		this.owner = owner;
		this.dockItemKeys = new String[] {
				"dock_1_phone", "dock_2_contact", "dock_3_menu",
				"dock_4_sms", "dock_5_browser", "dock_6_menu",
				"dock_add_sys_widget", "dock_add_shortcut",
				"dock_add_next_shortcut", "dock_add_folder", "dock_add_app"
		};
		
		this.textColors = new HashMap();
		this.dockImages = new HashMap();
		this.dockSelectors = new HashMap();
		
		// Defaults exist for every image key, so lookups return a non-null bean until a parse or
		// inherit step replaces one. The key names differ from the resource names for
		// "dock_texture" (dock_texture9) and for the two part keys (the _2 drawables).
		this.dockImages.put("dock_texture", new ThemeItemBean(R.drawable.dock_texture9));
		this.dockImages.put("dock_1_phone", new ThemeItemBean(R.drawable.dock_1_phone));
		this.dockImages.put("dock_2_contact", new ThemeItemBean(R.drawable.dock_2_contact));
		this.dockImages.put("dock_3_menu", new ThemeItemBean(R.drawable.dock_3_menu));
		this.dockImages.put("dock_4_sms", new ThemeItemBean(R.drawable.dock_4_sms));
		this.dockImages.put("dock_5_browser", new ThemeItemBean(R.drawable.dock_5_browser));
		this.dockImages.put("dock_6_menu", new ThemeItemBean(R.drawable.dock_6_menu));
		this.dockImages.put("app_market_icon", new ThemeItemBean(R.drawable.app_market_icon));
		this.dockImages.put("dock_add_localtheme", new ThemeItemBean(R.drawable.dock_add_localtheme));
		this.dockImages.put("dock_icon_edit", new ThemeItemBean(R.drawable.dock_icon_edit));
		this.dockImages.put("dock_widget_manager", new ThemeItemBean(R.drawable.dock_widget_manager));
		this.dockImages.put("dock_appdraw_part_1", new ThemeItemBean(R.drawable.dock_appdraw_part_1));
		this.dockImages.put("dock_appdraw_part_2", new ThemeItemBean(R.drawable.dock_appdraw_part_2));
		this.dockImages.put("dock_appdraw_part_3", new ThemeItemBean(R.drawable.dock_appdraw_part_3));
		this.dockImages.put("dock_appdraw_part_4", new ThemeItemBean(R.drawable.dock_appdraw_part_4));
		this.dockImages.put("dock_appdraw_part_5", new ThemeItemBean(R.drawable.dock_appdraw_part_5));
		this.dockImages.put("dock_sms_part", new ThemeItemBean(R.drawable.dock_sms_part_2));
		this.dockImages.put("dock_phone_part", new ThemeItemBean(R.drawable.dock_phone_part_2));
		this.dockImages.put("dock_add_sys_widget", new ThemeItemBean(R.drawable.dock_add_sys_widget));
		this.dockImages.put("dock_add_shortcut", new ThemeItemBean(R.drawable.dock_add_shortcut));
		this.dockImages.put("dock_add_next_shortcut", new ThemeItemBean(R.drawable.dock_add_next_shortcut));
		this.dockImages.put("dock_add_folder", new ThemeItemBean(R.drawable.dock_add_folder));
		this.dockImages.put("dock_add_app", new ThemeItemBean(R.drawable.dock_add_app));
		
		// Each selector is built from two drawables; for "dock_add_back" they are the normal and
		// the pressed image, in that order.
		this.dockSelectors.put("dock_add_line", new ThemeBitmapSet(R.drawable.dock_add_line2, R.drawable.dock_add_line));
		this.dockSelectors.put("dock_add_back", new ThemeBitmapSet(R.drawable.dock_add_back_normal, R.drawable.dock_add_back_pressed));
		
		// Colours are stored as int values; "text_color" and "back_text_color" start with the same
		// value.
		this.textColors.put("text_color", new TypedValueBean(ItemBeanType.color, Integer.valueOf(-10324095)));
		this.textColors.put("text_color_pressed", new TypedValueBean(ItemBeanType.color, Integer.valueOf(-13515570)));
		this.textColors.put("back_text_color", new TypedValueBean(ItemBeanType.color, Integer.valueOf(-10324095)));
		this.textColors.put("appicon_text_color", new TypedValueBean(ItemBeanType.color, Integer.valueOf(-1)));
	}
	 
    /**
     * Copies the 17 icon image entries from bean into this one. It stores the same ThemeItemBean
     * references rather than copies, so later changes to those objects show in both beans. The
     * texture, the add images, the selectors and the colours are left alone; inheritDockStyles
     * covers those.
     */
    public void inheritDockIcons(final DockBean bean) {
        this.dockImages.put("dock_1_phone", bean.getDockImage("dock_1_phone"));
        this.dockImages.put("dock_2_contact", bean.getDockImage("dock_2_contact"));
        this.dockImages.put("dock_3_menu", bean.getDockImage("dock_3_menu"));
        this.dockImages.put("dock_4_sms", bean.getDockImage("dock_4_sms"));
        this.dockImages.put("dock_5_browser", bean.getDockImage("dock_5_browser"));
        this.dockImages.put("dock_6_menu", bean.getDockImage("dock_6_menu"));
        this.dockImages.put("app_market_icon", bean.getDockImage("app_market_icon"));
        this.dockImages.put("dock_add_localtheme", bean.getDockImage("dock_add_localtheme"));
        this.dockImages.put("dock_icon_edit", bean.getDockImage("dock_icon_edit"));
        this.dockImages.put("dock_widget_manager", bean.getDockImage("dock_widget_manager"));
        
        this.dockImages.put("dock_appdraw_part_1", bean.getDockImage("dock_appdraw_part_1"));
        this.dockImages.put("dock_appdraw_part_2", bean.getDockImage("dock_appdraw_part_2"));
        this.dockImages.put("dock_appdraw_part_3", bean.getDockImage("dock_appdraw_part_3"));
        this.dockImages.put("dock_appdraw_part_4", bean.getDockImage("dock_appdraw_part_4"));
        this.dockImages.put("dock_appdraw_part_5", bean.getDockImage("dock_appdraw_part_5"));
        
        this.dockImages.put("dock_sms_part", bean.getDockImage("dock_sms_part"));
        this.dockImages.put("dock_phone_part", bean.getDockImage("dock_phone_part"));
        
    }
	 
	/**
	 * Copies the other six image entries, both selectors and all four colours from bean by
	 * reference. Together with inheritDockIcons it covers every key the constructor seeds. Neither
	 * method resets visibleDockItems, so a list already built keeps its old entries.
	 */
	public void inheritDockStyles(final DockBean bean) {
		this.dockImages.put("dock_texture", bean.getDockImage("dock_texture"));

		this.dockImages.put("dock_add_sys_widget", bean.getDockImage("dock_add_sys_widget"));
		this.dockImages.put("dock_add_shortcut", bean.getDockImage("dock_add_shortcut"));
		this.dockImages.put("dock_add_next_shortcut", bean.getDockImage("dock_add_next_shortcut"));
		this.dockImages.put("dock_add_folder", bean.getDockImage("dock_add_folder"));
		this.dockImages.put("dock_add_app", bean.getDockImage("dock_add_app"));
		
		this.dockSelectors.put("dock_add_line", bean.getDockSelector("dock_add_line"));
		this.dockSelectors.put("dock_add_back", bean.getDockSelector("dock_add_back"));
		this.textColors.put("text_color", bean.getTextColor("text_color"));
		this.textColors.put("text_color_pressed", bean.getTextColor("text_color_pressed"));
		this.textColors.put("back_text_color", bean.getTextColor("back_text_color"));
		this.textColors.put("appicon_text_color", bean.getTextColor("appicon_text_color"));
	}
	 
	/**
	 * Returns the bean stored under name, or null if the key is unknown.
	 */
	public ThemeItemBean getDockImage(final String name) {
		return ((ThemeItemBean)this.dockImages.get(name));
	}
	 
	public ThemeBitmapSet getDockSelector(final String name) {
		return ((ThemeBitmapSet)this.dockSelectors.get(name));
	}
    
    public ThemeValueBean getTextColor(final String name) {
         return ((ThemeValueBean)this.textColors.get(name));
    }
     
    /**
     * Builds the list once: it walks dockItemKeys in order and keeps each image whose
     * getDrawable() is not null. Later calls return the same list object, so changes made after
     * the first call by parseDock or the inherit methods do not appear in it. Example: if only
     * "dock_add_folder" yields no drawable, the list holds the other 10 beans in key order.
     */
    public List getVisibleDockItems() {
        if (this.visibleDockItems == null) {
             this.visibleDockItems = new ArrayList();
             String[] dockItemKeys = this.dockItemKeys;
             for (String s : dockItemKeys) {
                   final ThemeItemBean themeItemBean = (ThemeItemBean)this.dockImages.get(s);
                  if (themeItemBean.getDrawable() != null) {
                       this.visibleDockItems.add(themeItemBean);
                  }
             }
         }
         return this.visibleDockItems;
    }
     
    /**
     * Reads the theme's Dock section, expecting the parser to sit just inside the Dock element.
     * path is passed on to ThemeValueBean.applyItemValue, which receives the map to update for
     * each element. Any exception ends parsing silently, and entries applied before it stay in
     * place. A null parser does nothing.
     */
    public void parseDock(final String path, final XmlPullParser xmlPullParser) {
        try {
             if (xmlPullParser != null) {
                // Event 1 is XmlPullParser.END_DOCUMENT, so without a closing Dock tag the loop
                // runs to the end of the document.
                while (xmlPullParser.next() != 1) {
                     final String elementName = xmlPullParser.getName();
                     // Text and other events have no name and are skipped.
                     if (elementName != null) {
                         switch (xmlPullParser.getEventType()) {
                             // START_TAG: Image and Selector tags go to their own maps, and any
                             // tag name that TypedValueBean.isValidType accepts goes to
                             // textColors. All other tags are ignored.
                             case 2: {
                                 if ("Image".equals(elementName)) {
                                    ThemeValueBean.applyItemValue(path, xmlPullParser, this.dockImages);
                                   continue;
                                 }
                                 if ("Selector".equals(elementName)) {
                                      ThemeValueBean.applyItemValue(path, xmlPullParser, dockSelectors);
                                     continue;
                                 }
                                 if(TypedValueBean.isValidType(elementName)) {
                                    ThemeValueBean.applyItemValue(path, xmlPullParser, this.textColors);
                                 }
                                 continue;
                             }
                             // END_TAG: returning on the closing Dock tag leaves the parser just
                             // after the section, so the caller can read the next one. End tags of
                             // nested elements are passed over.
                             case 3: {
                                 if(elementName.equals("Dock")) {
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
