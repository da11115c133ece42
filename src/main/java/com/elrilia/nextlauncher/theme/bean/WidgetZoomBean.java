/*
 * Holds the four images of the widget resize frame in one string-keyed map, seeded with built-in
 * drawables. Typed getters read the images, and parseImages overrides them from the theme's
 * WidgetZoom XML section.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.theme.bean.ThemeValueBean;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.ThemeItemBean;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 桌面控件缩放框的主题数据包装类
 */
public class WidgetZoomBean {
	 
    final ScreenThemeBean screenThemeBean;
	/**
	 * The map is public, so code outside the class can change entries directly, and the getters
	 * see those changes.
	 */
	public HashMap images;

	public WidgetZoomBean(final ScreenThemeBean owner) {   
		screenThemeBean = owner; 
		
        images = new HashMap();
        // Both resize handles start from the same drawable but are kept as separate beans, so a
        // theme can replace each one by key.
        images.put("left_top", new ThemeItemBean(R.drawable.resize_button1));
        images.put("right_bottom", new ThemeItemBean(R.drawable.resize_button1));
        images.put("confirm", new ThemeItemBean(R.drawable.resize_ok));
        images.put("background", new ThemeItemBean(R.drawable.resize_bg));
	}
	
	public ThemeItemBean getLeftTop() {
		return getImage("left_top");
	}
     
    public ThemeItemBean getRightBottom() {
         return getImage("right_bottom");
    }
     
    public ThemeItemBean getConfirm() {
         return getImage("confirm");
    }
     
    public ThemeItemBean getBackground() {
         return getImage("background");
    }
     
    private ThemeItemBean getImage(final String name) {
        return ((ThemeItemBean)this.images.get(name));
    }
    
    /**
     * Loops until the closing WidgetZoom tag or the end of the document (event 1), and applies
     * only start tags named Image, through ThemeValueBean.applyItemValue. Any exception ends
     * parsing silently and keeps earlier updates. A null parser does nothing.
     */
    public void parseImages(final String path, final XmlPullParser xml) {
        try {
            if (xml != null) {
                while (xml.next() != 1) {
                    final String name = xml.getName();
                    if (name != null) {
                        switch (xml.getEventType()) {
                            case 2: {
                                if(name.equals("Image")){
                                    ThemeValueBean.applyItemValue(path, xml, this.images);
                                }
                                continue;
                            }
                            case 3: {
                                if (name.equals("WidgetZoom")) {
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
