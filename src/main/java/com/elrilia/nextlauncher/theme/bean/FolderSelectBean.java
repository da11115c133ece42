/*
 * Holds the theme resources for the folder's select-apps dialog in three string-keyed maps
 * (images, selectors and colours), which the constructor seeds with built-in defaults. Each typed
 * public getter looks up one fixed key through a private helper. parseFolderSelect overrides
 * entries from the theme's FolderSelectApp XML section. Colour elements are recognised only by the
 * exact tag name Color, unlike sections that accept any type TypedValueBean.isValidType approves.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.theme.bean.TypedValueBean;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.BaseItemBean.ItemBeanType;
import com.elrilia.theme.bean.ThemeBitmapSet;
import com.elrilia.theme.bean.ThemeItemBean;
import com.elrilia.theme.bean.StateListBean;
import com.elrilia.theme.bean.ThemeValueBean;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 桌面文件夹选择快捷方式对话框数据的包装类
 * 
 *
 */
public class FolderSelectBean {
	
    final ScreenThemeSections owner;
    private HashMap images;
	private HashMap selectors;
	private HashMap colors;

	/**
	 * Colors here are given as hex strings, while the other sections use ints. The enter selector
	 * is a ThemeBitmapSet held under the StateListBean type.
	 */
	public FolderSelectBean(final ScreenThemeSections owner) {
		this.owner = owner;
		this.images = new HashMap();
		this.selectors = new HashMap();
		this.colors = new HashMap();
		// Defaults cover all five image keys. Key spellings such as "select_indeicator_line" must
		// match the theme XML and the getters exactly.
		this.images.put("select_dialog_bg", new ThemeItemBean(R.drawable.dialog_bg));
		this.images.put("select_box_bg", new ThemeItemBean(R.drawable.folder_box_bg));
		this.images.put("select_indeicator_line2", new ThemeItemBean(R.drawable.indeicator_line2));
		this.images.put("select_indeicator_line", new ThemeItemBean(R.drawable.indeicator_line));
		this.images.put("select_app_progressbar", new ThemeItemBean(R.drawable.app_progressbar));
		this.colors.put("select_line", new TypedValueBean(ItemBeanType.color, "#a4a4a4"));
		this.colors.put("font_color", new TypedValueBean(ItemBeanType.color, "#ffffff"));
		this.colors.put("button_font_color", new TypedValueBean(ItemBeanType.color, "#ffffff"));
		// The enter selector is built from three drawables, and getEnterSelector returns it cast
		// to StateListBean.
		this.selectors.put("select_enter_background", new ThemeBitmapSet(R.drawable.wuse, R.drawable.search_dialog_enter, R.drawable.search_dialog_enter_background));
	}
	 
	/**
	 * The constructor seeds every key the public getters use, so none of them returns null before
	 * parsing.
	 */
	public ThemeItemBean getSelectDialogBackground() {
		return getImage("select_dialog_bg");
	}
     
    public ThemeItemBean getSelectBoxBackground() {
         return getImage("select_box_bg");
    }
     
    public ThemeItemBean getIndicatorLine2() {
         return getImage("select_indeicator_line2");
    }
	 
	public ThemeItemBean getIndicatorLine() {
	     return getImage("select_indeicator_line");
    }
	
	public ThemeItemBean getProgressBar() {
	     return getImage("select_app_progressbar");
    }
	 
	public StateListBean getEnterSelector() {
         return getSelector("select_enter_background");
    }
     
    public ThemeValueBean getSelectLineColor() {
         return getColor("select_line");
    }
     
    public ThemeValueBean getFontColor() {
         return getColor("font_color");
    }
     
    public ThemeValueBean getButtonFontColor() {
         return getColor("button_font_color");
    }
     
    private ThemeValueBean getColor(final String name) {
        return ((ThemeValueBean)this.colors.get(name));
    }
     
    private ThemeItemBean getImage(final String name) {
         return ((ThemeItemBean)this.images.get(name));
    }
     
    /**
     * The cast assumes every stored selector is a StateListBean, ThemeBitmapSet included.
     */
    private StateListBean getSelector(final String name) {
         return ((StateListBean)this.selectors.get(name));
    }
     
    /**
     * Reads the FolderSelectApp section, expecting the parser to be inside that element; it stops
     * at the closing tag or at the end of the document (event 1). Events without a name are
     * skipped. Start tags (event 2) named Image, Selector or Color are handed with their map to
     * ThemeValueBean.applyItemValue, and other tags are ignored. A null parser does nothing.
     */
    public void parseFolderSelect(final String path, final XmlPullParser xmlPullParser) {
         if (xmlPullParser != null) {
             try {
                while (xmlPullParser.next() != 1) {
                     final String elementName = xmlPullParser.getName();
                     if (elementName != null) {
                         switch (xmlPullParser.getEventType()) {
                             case 2: {
                                 if ("Image".equals(elementName)) {
                                     ThemeValueBean.applyItemValue(path, xmlPullParser, this.images);
                                     continue;
                                 }
                                 if ("Selector".equals(elementName)) {
                                     ThemeValueBean.applyItemValue(path, xmlPullParser, this.selectors);
                                    continue;
                                 }
                                 if ("Color".equals(elementName)) {
                                     ThemeValueBean.applyItemValue(path, xmlPullParser, this.colors);
                                   continue;
                                 }
                                 continue;
                             }
                             // End tag (event 3): only the closing FolderSelectApp tag stops the
                             // loop, which leaves the parser after the section for the caller.
                             case 3: {
                                 if (elementName.equals("FolderSelectApp")) {
                                     return;
                                 }
                                 continue;
                             }
                         }
                     }
                 }
             }
             catch (Exception ex) {
                 // The exception is printed and parsing stops; entries applied before the failure
                 // stay in place.
                 ex.printStackTrace();
             }
         }
    }
}
