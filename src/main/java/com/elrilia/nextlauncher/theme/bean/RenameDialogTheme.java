/*
 * Holds the rename dialog's images, state selectors and colours, each in its own string-keyed map
 * that the constructor seeds with built-in defaults. parseXml sends each Image, Selector and Color
 * start tag to ThemeValueBean.applyItemValue with the matching map, and stops at the Rename end
 * tag. The title and button colour getters fall back to the general font colour when their own
 * entry has no value.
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
 * 重命名
 *
 */
public class RenameDialogTheme {

	final ScreenThemeSections owner;

	private HashMap images;
	private HashMap selectors;
	/**
	 * Colours are stored as TypedValueBean entries of type color that hold a hex string.
	 */
	private HashMap colors;

	public RenameDialogTheme(ScreenThemeSections owner) {

		this.owner = owner;

		images = new HashMap();
		selectors = new HashMap();
		colors = new HashMap();

		images.put("rename_dialog_bg", new ThemeItemBean(R.drawable.dialog_bg));	
		
		images.put("rename_box_bg", new ThemeItemBean(R.drawable.folder_box_bg));
		
		colors.put("rename_line", new TypedValueBean(ItemBeanType.color,"#a4a4a4"));
		
		// Each selector default here takes three drawables. It is stored as a ThemeBitmapSet but
		// read back through findSelector as a StateListBean.
		selectors.put("rename_edit_selector", new ThemeBitmapSet(
				R.drawable.folder_edit_bg, R.drawable.search_dialog_edit_enter,
				R.drawable.search_dialog_edit_selector));
		
		selectors.put("rename_enter_background", new ThemeBitmapSet(
				R.drawable.wuse, R.drawable.search_dialog_enter,
				R.drawable.search_dialog_enter_background));
		
		//增加默认字体属性
		colors.put("font_color", new TypedValueBean(
				ItemBeanType.color, "#ffffff"));//通用
		
		colors.put("title_color", new TypedValueBean(
				ItemBeanType.color, "#ffffff"));//标题
		
		colors.put("button_color", new TypedValueBean(
				ItemBeanType.color, "#ffffff"));//按钮
	}

	
	public ThemeItemBean getRenameBox() {
		return findImage("rename_box_bg");
	}

	public StateListBean getRenameEditSelector() {
		return findSelector("rename_edit_selector");
	}
	
	public StateListBean getRenameEnterBackground() {
		return findSelector("rename_enter_background");
	}
	
	public TypedValueBean getRenameLine() {
		return findColor("rename_line");
	}
	
	
	public TypedValueBean getFontColor() {
		
		return findColor("font_color");
	}
	
	
	/**
	 * The fallback depends on hasValue, not on whether the key is present: if title_color carries
	 * no value, the font_color bean is returned instead. cl is used without a null check, so this
	 * relies on the entry put in by the constructor still being there.
	 */
	public TypedValueBean getTitleColor() {
		TypedValueBean cl= findColor("title_color");
		if (cl.hasValue) {
			return cl;
		}
		return getFontColor();
	}
	
	/**
	 * Uses the same fallback as getTitleColor, keyed by button_color, and has the same need for
	 * the entry to be present.
	 */
	public TypedValueBean getButtonColor() {
		TypedValueBean cl= findColor("button_color");
		if (cl.hasValue) {
			return cl;
		}
		return getFontColor();
	}

	private TypedValueBean findColor(String key) {
		return (TypedValueBean) colors.get(key);
	}
	
	private ThemeItemBean findImage(String key) {
		return (ThemeItemBean) images.get(key);
	}
	
	private StateListBean findSelector(String key) {
		return (StateListBean) selectors.get(key);
	}
	

	/**
	 * Parses from the parser's current position to the end tag named Rename. An exception is
	 * printed and ends parsing, and whatever was applied before it stays.
	 */
	public void parseXml(String themeFileName, XmlPullParser xmlPullParser) {

		try {
			if (xmlPullParser == null)
				return;

			// next() runs before the first test, so the event current on entry is skipped.
			for (int e = xmlPullParser.next(); e != XmlPullParser.END_DOCUMENT; e = xmlPullParser
					.next()) {
				String itemName = xmlPullParser.getName();
				if (itemName == null) {
					continue;
				}

				switch (xmlPullParser.getEventType()) {
				case XmlPullParser.START_TAG:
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
					if (itemName.equals("Rename")) {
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
