/*
 * Holds the drawables for the popup menus in two string-keyed maps that the constructor fills with
 * built-in resource defaults. Each getter reads one key back. parseXml hands the parser and the
 * matching map to ThemeValueBean.applyItemValue for every Image or Selector start tag, and stops
 * at the PopupMenu end tag. Single drawables live in images as ThemeItemBean, and selectors hold
 * ThemeBitmapSet values built from two drawables. Parsing and the getters share these maps, so a
 * getter returns whatever its key holds when it is called: the default, or what applyItemValue
 * stored.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.theme.bean.ThemeValueBean;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.ThemeBitmapSet;
import com.elrilia.theme.bean.ThemeItemBean;
import com.elrilia.theme.bean.StateListBean;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 *
 * 长按桌面菜单
 *
 */
public class PopupMenuTheme {

	final ScreenThemeSections owner;

	/**
	 * This is a raw map, so nothing checks value types when entries go in; findImage casts each
	 * value to ThemeItemBean when it reads it.
	 */
	private HashMap images;
	/**
	 * This is a raw map of key to ThemeBitmapSet, read back through findSelector, which casts on
	 * each read.
	 */
	private HashMap selectors;

	public PopupMenuTheme(ScreenThemeSections owner) {

		this.owner = owner;

		images = new HashMap();
		selectors = new HashMap();
		
		// Every key gets a default here, so each getter returns a non-null bean unless something
		// later replaces or removes the entry.
		images.put("background", new ThemeItemBean(
				R.drawable.popupmenu_container_bg));
		images.put("item_bg", new ThemeItemBean(R.drawable.popupmenu_item_bg));
		images.put("alignment", new ThemeItemBean(R.drawable.popupmenu_alignment));
		images.put("delete", new ThemeItemBean(R.drawable.popupmenu_delete));
		images.put("disperse", new ThemeItemBean(R.drawable.popupmenu_disperse));	
		images.put("edit", new ThemeItemBean(R.drawable.popupmenu_edit));
		images.put("merge_folder", new ThemeItemBean( R.drawable.popupmenu_mergefolder));
		images.put("multiple_choice", new ThemeItemBean(R.drawable.popupmenu_multiple_choice));	
		images.put("rename", new ThemeItemBean(R.drawable.popupmenu_rename));
		images.put("reset", new ThemeItemBean(R.drawable.popupmenu_reset));
		images.put("restore", new ThemeItemBean(R.drawable.popupmenu_restore));
		images.put("rotate", new ThemeItemBean(R.drawable.popupmenu_rotate));
		images.put("theme", new ThemeItemBean(R.drawable.popupmenu_theme));
		images.put("uninstall", new ThemeItemBean(R.drawable.popupmenu_unstall));
		images.put("setting", new ThemeItemBean(R.drawable.popupmenu_setting));
		
		images.put("gesture", new ThemeItemBean(R.drawable.popupmenu_gesture));			
		images.put("gesture_reset", new ThemeItemBean(R.drawable.popupmenu_gesture_reset));
		images.put("replace_icon", new ThemeItemBean(R.drawable.popupmenu_replace_icon));
		images.put("expand_item", new ThemeItemBean(R.drawable.popupmenu_expand_items ));
		images.put("close_item", new ThemeItemBean(R.drawable.popupmenu_close_items));
		images.put("auto_alignment", new ThemeItemBean(R.drawable.popupmenu_auto_alignment));
		
		images.put("app_setting", new ThemeItemBean(R.drawable.app_menu_setting));
		images.put("app_background", new ThemeItemBean(R.drawable.app_menu_bg));
		images.put("app_hide_icon", new ThemeItemBean(R.drawable.app_menu_hide_icon));		
		images.put("app_new_folder", new ThemeItemBean(R.drawable.app_menu_new_folder));
		images.put("app_search", new ThemeItemBean(R.drawable.app_menu_search));
		// Each selector default is built from two drawables: the resource named _off is passed
		// first and the one named _on second.
		selectors.put("app_by_letter", new ThemeBitmapSet(R.drawable.app_menu_by_letter_off, R.drawable.app_menu_by_letter_on));
		selectors.put("app_by_timefar", new ThemeBitmapSet(R.drawable.app_menu_by_time_far_off, R.drawable.app_menu_by_time_far_on));
		selectors.put("app_by_timenear", new ThemeBitmapSet(R.drawable.app_menu_by_time_near_off, R.drawable.app_menu_by_time_near_on));
	}

	public ThemeItemBean getBackground() {
		return findImage("background");
	}

	public ThemeItemBean getItemBg() {
		return findImage("item_bg");
	}

	public ThemeItemBean getAlignment() {
		return findImage("alignment");
	}
	

	public ThemeItemBean getDelete() {
		return findImage("delete");
	}

	public ThemeItemBean getDisperse() {
		return findImage("disperse");
	}

	public ThemeItemBean getAutoAlignment() {
		return findImage("auto_alignment");
	}

	public ThemeItemBean getEdit() {
		return findImage("edit");
	}
	
	public ThemeItemBean getMergeFolder() {
		return findImage("merge_folder");
	}
	
	public ThemeItemBean getMultipleChoice() {
		return findImage("multiple_choice");
	}

	
	public ThemeItemBean getRename() {
		return findImage("rename");
	}

	
	public ThemeItemBean getReset() {
		return findImage("reset");
	}
	
	public ThemeItemBean getRestore() {
		return findImage("restore");
	}	


    public ThemeItemBean getRotate() {
        return findImage("rotate");
    }	

    public ThemeItemBean getTheme() {
        return findImage("theme");
    }	


    public ThemeItemBean getUninstall() {
        return findImage("uninstall");
    }	


    public ThemeItemBean getSetting() {
        return findImage("setting");
    }	

    
    public ThemeItemBean getGesture() {
        return findImage("gesture");
    }

    public ThemeItemBean getGestureReset() {
        return findImage("gesture_reset");
    }
    public ThemeItemBean getReplaceIcon() {
    	return findImage("replace_icon");
    }
        
    public ThemeItemBean getExpandItem() {
        return findImage("expand_item");
    }
    
    public ThemeItemBean getCloseItem() {
        return findImage("close_item");
    }
    
    
    public ThemeBitmapSet getAppByLetter() {
        return findSelector("app_by_letter");
    }
    
    public ThemeBitmapSet getAppByTimeFar() {
        return findSelector("app_by_timefar");
    }
    
    public ThemeBitmapSet getAppByTimeNear() {
        return findSelector("app_by_timenear");
    }
    
    
    public ThemeItemBean getAppHideIcon() {
    	return findImage("app_hide_icon");
    }
    
    public ThemeItemBean getAppNewFolder() {
    	return findImage("app_new_folder");
    }
    
    public ThemeItemBean getAppSetting() {
    	return findImage("app_setting");
    }
    
    public ThemeItemBean getAppSearch() {
    	return findImage("app_search");
    }
   
    
    /**
     * Returns null for a key with no entry. The cast throws ClassCastException if the stored value
     * is not a ThemeItemBean.
     */
    private ThemeItemBean findImage(String key) {
		return (ThemeItemBean) images.get(key);
	}
    
    private ThemeBitmapSet findSelector(String key) {
		return (ThemeBitmapSet) selectors.get(key);
	}
	

	/**
	 * Walks events from the parser's current position to the end tag named PopupMenu. The caller
	 * must already have placed the parser at or inside that section. A null parser returns at once
	 * and leaves the defaults untouched.
	 */
	public void parseXml(String themeFileName, XmlPullParser xmlPullParser) {

		// Any exception from the parser or from applyItemValue ends parsing without a trace, and
		// entries applied before it stay in the maps.
		try {
			if (xmlPullParser == null)
				return;

			// next() is called before the first test, so the event the parser is on when this
			// method starts is never examined. If no PopupMenu end tag appears, the loop runs on
			// to END_DOCUMENT.
			for (int e = xmlPullParser.next(); e != XmlPullParser.END_DOCUMENT; e = xmlPullParser
					.next()) {
				String itemName = xmlPullParser.getName();
				// Text and document events have no name, so they are skipped before the switch.
				if (itemName == null) {
					continue;
				}

				switch (xmlPullParser.getEventType()) {
				case XmlPullParser.START_TAG:
					// Tag names are compared case-sensitively. Any other start tag is ignored, but
					// the loop still walks into its children, so an Image nested inside it is
					// applied too.
					if ("Image".equals(itemName)) {
						ThemeValueBean.applyItemValue(themeFileName, xmlPullParser,
								images);
					} else if ("Selector".equals(itemName)) {
						ThemeValueBean.applyItemValue(themeFileName, xmlPullParser,
								selectors);
					}
					break;

				case XmlPullParser.END_TAG:
					// Returning here leaves the parser on this end tag, right after the section.
					if (itemName.equals("PopupMenu")) {
						return;
					}
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
		}

	}

}
