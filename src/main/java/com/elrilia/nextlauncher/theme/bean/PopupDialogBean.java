/*
 * Holds the pop-up dialog's theme resources in three string-keyed maps: a background image,
 * confirm and cancel button selectors, and five colours. The constructor seeds each map with
 * defaults. Each getter reads one fixed key and casts it to the expected type. parsePopupDialog
 * overrides entries from the theme's PopupDialog XML section: Image tags go to images, Selector
 * tags to selectors, and any tag TypedValueBean.isValidType accepts to colors.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.theme.bean.TypedValueBean;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.BaseItemBean.ItemBeanType;
import com.elrilia.theme.bean.ThemeItemBean;
import com.elrilia.theme.bean.StateListBean;
import com.elrilia.theme.bean.ThemeBitmapSet;
import com.elrilia.theme.bean.ThemeValueBean;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 桌面ＵＩ下的弹出对话框样式数据包装类
 * 
 */
public class PopupDialogBean {
	
	final ScreenThemeSections owner;

	private HashMap images;
	private HashMap selectors;
	private HashMap colors;

	public PopupDialogBean(final ScreenThemeSections owner) {
		this.owner = owner;
		this.images = new HashMap();
		this.selectors = new HashMap();
		this.colors = new HashMap();
		this.images.put("background", new ThemeItemBean(R.drawable.popup_dialog_bg));
		// Plain StateListBean defaults. Parsed selectors are read by
		// ThemeBitmapSet.parseSelector, and the getters cast both kinds to
		// StateListBean.
		this.selectors.put("confirm", new StateListBean(R.drawable.search_dialog_enter_background));
		// Both buttons start from the same drawable, and a theme can override each one separately
		// by key.
		this.selectors.put("cancel", new StateListBean(R.drawable.search_dialog_enter_background));
		this.colors.put("title_font_color", new TypedValueBean(ItemBeanType.color, Integer.valueOf(-1)));
		this.colors.put("content_font_color", new TypedValueBean(ItemBeanType.color, Integer.valueOf(-1)));
		// The getters and the theme XML must match the "botton_" spellings of these keys exactly.
		this.colors.put("botton_font_color_normal", new TypedValueBean(ItemBeanType.color, Integer.valueOf(-1)));
		this.colors.put("botton_font_color_pressed", new TypedValueBean(ItemBeanType.color, Integer.valueOf(-1)));
		this.colors.put("line_color", new TypedValueBean(ItemBeanType.color, Integer.valueOf(-5987164)));
	}

	public ThemeItemBean getBackground() {
		return (ThemeItemBean)this.images.get("background");
	}
     
    /**
     * Returns the constructor default unless parsing has replaced the "confirm" entry.
     */
    public StateListBean getConfirmSelector() {
         return (StateListBean)this.selectors.get("confirm");
    }
     
    public StateListBean getCancelSelector() {
         return (StateListBean)this.selectors.get("cancel");
    }
     
    public ThemeValueBean getContentFontColor() {
         return (ThemeValueBean)this.colors.get("content_font_color");
    }
     
    public ThemeValueBean getButtonFontColorNormal() {
        return (ThemeValueBean)this.colors.get("botton_font_color_normal");
    }
     
    public ThemeValueBean getButtonFontColorPressed() {
         return (ThemeValueBean)this.colors.get("botton_font_color_pressed");
    }
     
    public ThemeValueBean getLineColor() {
         return (ThemeValueBean)this.colors.get("line_color");
    }
     
    /**
     * Reads the PopupDialog section, with the parser expected inside that element, until its
     * closing tag or the end of the document (event 1). Start tags (event 2) are checked in the
     * order Image, Selector, then type name, and each match is handed with its map to
     * ThemeValueBean.applyItemValue. Unknown tags and nameless events are skipped. A null parser
     * does nothing.
     */
    public void parsePopupDialog(final String path, final XmlPullParser parser) {
         if (parser != null) {
             try {
                while (parser.next() != 1) {
                     final String elementName = parser.getName();
                    if (elementName != null) {
                         switch (parser.getEventType()) {
                             case 2: {
                                 if ("Image".equals(elementName)) {
                                     ThemeValueBean.applyItemValue(path, parser, this.images);
                                     continue;
                                 }
                                 if ("Selector".equals(elementName)) {
                                     ThemeValueBean.applyItemValue(path, parser, this.selectors);
                                     continue;
                                 }
                                 if(TypedValueBean.isValidType(elementName)) {
                                    ThemeValueBean.applyItemValue(path, parser, this.colors);
                                 }
                                 continue;
                             }
                             case 3: {
                                 // Only the closing PopupDialog tag stops parsing, which leaves
                                 // the parser after the section; nested end tags are passed over.
                                 if (elementName.equals("PopupDialog")) {
                                     return;
                                 }
                                 continue;
                             }
                         }
                     }
                 }
             }
             catch (Exception ex) {
                 // The exception is printed and parsing ends; updates already applied remain.
                 ex.printStackTrace();
             }
         }
    }
}
