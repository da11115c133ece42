/*
 * Keeps the user folder dialog's images, an edit-field selector and its font colours, each in a
 * string-keyed map filled with resource or hex defaults in the constructor. Each getter reads a
 * single key from these maps. parseXml sends every Image, Selector or Color start tag to
 * ThemeValueBean.applyItemValue with the matching map, and stops at the UserFolderDialog end tag.
 * Because the getters read the live maps, a value fetched after parsing reflects whatever
 * applyItemValue stored, and one fetched before it reflects the default.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.theme.bean.ThemeValueBean;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.BaseItemBean.ItemBeanType;
import com.elrilia.theme.bean.ThemeBitmapSet;
import com.elrilia.theme.bean.TypedValueBean;
import com.elrilia.theme.bean.ThemeItemBean;
import com.elrilia.theme.bean.StateListBean;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 *
 * 用户文件夹
 *
 */
public class UserFolderDialogTheme {

	final ScreenThemeSections owner;

	private HashMap images;
	private HashMap selectors;
	private HashMap colors;

	public UserFolderDialogTheme(ScreenThemeSections owner) {

		this.owner = owner;

		images = new HashMap();
		selectors = new HashMap();
		colors = new HashMap();
		
		images.put("dialog_bg", new ThemeItemBean(R.drawable.dialog_bg));
		images.put("folder_box_bg", new ThemeItemBean(R.drawable.folder_box_bg));
		images.put("folder_add_icon", new ThemeItemBean(R.drawable.folder_add_icon ));	
		// getIndicatorLine and getIndicatorLine2 read these keys exactly as spelled here, so
		// renaming a key means changing it in both places.
		images.put("indeicator_line2", new ThemeItemBean(R.drawable.indeicator_line2));
		images.put("indeicator_line", new ThemeItemBean(R.drawable.indeicator_line));
		images.put("appdrawer_border_bg", new ThemeItemBean(R.drawable.appdrawer_border_bg));	
		images.put("sort_letter", new ThemeItemBean(R.drawable.folder_sort_by_letter));	
		images.put("sort_time_far", new ThemeItemBean(R.drawable.folder_sort_by_time_far));
		images.put("sort_time_near", new ThemeItemBean(R.drawable.folder_sort_by_time_near));
		
		// The three drawables go into a ThemeBitmapSet, which findSelector reads back as a
		// StateListBean.
		selectors.put("search_dialog_edit_selector", new ThemeBitmapSet(
				R.drawable.folder_edit_bg, R.drawable.search_dialog_edit_enter,
				R.drawable.search_dialog_edit_selector));	
		
		images.put("folder_icon", new ThemeItemBean(R.drawable.folder_icon));
		images.put("folder_icon_face", new ThemeItemBean(R.drawable.folder_icon_face ));	
		
		//增加默认字体属性
		colors.put("font_color", new TypedValueBean(
				ItemBeanType.color, "#ffffff"));//通用
		// Both font colour defaults are white, given as hex strings in TypedValueBean entries of
		// type color.
		colors.put("folder_edit_font_color", new TypedValueBean(
				ItemBeanType.color, "#ffffff"));
		
	}

	
	public ThemeItemBean getFolderIcon() {
		return findImage("folder_icon");
	}
	
	public ThemeItemBean getFolderIconFace() {
		return findImage("folder_icon_face");
	}
	
	
	public ThemeItemBean getDialogBg() {
		return findImage("dialog_bg");
	}
	
	public ThemeItemBean getFolderBoxBg() {
		return findImage("folder_box_bg");
	}
	
	public ThemeItemBean getFolderAddIcon() {
		return findImage("folder_add_icon");
		
	}
	
	public ThemeItemBean getIndicatorLine2() {
		return findImage("indeicator_line2");
		
	}
	
	public ThemeItemBean getIndicatorLine() {
		return findImage("indeicator_line");
		
	}
	
	public ThemeItemBean getAppdrawerBorderBg() {
		return findImage("appdrawer_border_bg");
		
	}
	
	public ThemeItemBean getSortTimeFar() {
		return findImage("sort_time_far");
		
	}
	
	public ThemeItemBean getSortTimeNear() {
		return findImage("sort_time_near");
		
	}
	
	public ThemeItemBean getSortLetter() {
		return findImage("sort_letter");
		
	}
	
	public StateListBean getSearchDialogEditSelector() {
	
		return findSelector("search_dialog_edit_selector");
		
	}
	

	public TypedValueBean getFontColor() {
		
		return findColor("font_color");
	}
	
	/**
	 * Unlike the rename dialog's colour getters, this one has no fallback to font_color. It
	 * returns the entry as it is, whether or not it has a value.
	 */
	public TypedValueBean getFolderEditFontColor() {
		
		return findColor("folder_edit_font_color");
	}

	
	private ThemeItemBean findImage(String key) {
		return (ThemeItemBean) images.get(key);
	}
	
	/**
	 * Returns null for an unknown key. The cast fails if a parsed selector under this key is not a
	 * StateListBean.
	 */
	private StateListBean findSelector(String key) {
		return (StateListBean) selectors.get(key);
	}
	
	private TypedValueBean findColor(String key) {
		return (TypedValueBean) colors.get(key);
	}
	

	/**
	 * Reads from the parser's current position to the UserFolderDialog end tag. A null parser
	 * returns at once. An exception is printed and stops parsing, and entries applied so far stay.
	 */
	public void parseXml(String themeFileName, XmlPullParser xmlPullParser) {

		try {
			if (xmlPullParser == null)
				return;

			// The first next() call skips the event current on entry. Without a UserFolderDialog
			// end tag, the loop consumes the rest of the document.
			for (int e = xmlPullParser.next(); e != XmlPullParser.END_DOCUMENT; e = xmlPullParser
					.next()) {
				String itemName = xmlPullParser.getName();
				if (itemName == null) {
					continue;
				}

				switch (xmlPullParser.getEventType()) {
				case XmlPullParser.START_TAG:
					// Other start tags are ignored, but any Image, Selector or Color tags nested
					// inside them are still handled as the loop walks into them.
					if ("Image".equals(itemName)) {
						ThemeValueBean.applyItemValue(themeFileName, xmlPullParser,
								images);
					}else if("Selector".equals(itemName)){
						ThemeValueBean.applyItemValue(themeFileName, xmlPullParser,
								selectors);
					}else if ("Color".equals(itemName)) {
						ThemeValueBean.applyItemValue(themeFileName, xmlPullParser, colors);
					}
					break;

				case XmlPullParser.END_TAG:
					if (itemName.equals("UserFolderDialog")) {
						return;
					}
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
