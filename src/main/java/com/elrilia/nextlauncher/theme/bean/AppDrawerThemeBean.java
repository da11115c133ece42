/*
 * Keeps the app drawer's themable images in one map keyed by strings. The constructor fills the
 * map with built-in drawables, and loadFromXml passes a theme package's XML to ThemeValueBean
 * together with the same map. The getters then read an entry back as a Drawable, a GLDrawable or a
 * resource id. applyShowItems and applyPreviewBg copy selected entries from another instance.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.theme.bean.ThemeValueBean;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.go.gl.graphics.GLDrawable;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.ThemeItemBean;
import com.elrilia.theme.bean.ThemeItemBean;
import com.elrilia.util.XmlParserUtils;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 应用程序界面主题
 *
 */
public class AppDrawerThemeBean {
	
	/**
	 * Each getter falls back to null or 0 for a key that is not in this map.
	 */
	private Map drawables = new HashMap();
	
	public AppDrawerThemeBean() {
		drawables.put("showMenu",
				new ThemeItemBean(R.drawable.appdrawer_show_options_selector) );
		drawables.put("showWorkspace",
				new ThemeItemBean(R.drawable.appdrawer_return_workspace_selector) );
		drawables.put("showPreView",
				new ThemeItemBean(R.drawable.appdrawer_show_workspace_preview_selector) );

		drawables.put("effect_bg", new ThemeItemBean(R.drawable.appdrawer_allappz_bg));
		drawables.put("new_app_effect", new ThemeItemBean(R.drawable.new_app_effect));
		drawables.put("preview_bg", new ThemeItemBean(R.drawable.appdrawer_preview_bg));
		drawables.put("border", new ThemeItemBean(R.drawable.appdrawer_border_bg));
		
		// 默认背景
		drawables.put("default_bg", new ThemeItemBean(0) );
	}
	
	/**
	 * The instanceof test also serves as a null check, so an unknown key returns null rather than
	 * throwing.
	 */
	public Drawable getDrawable(String key) {
		ThemeItemBean item = (ThemeItemBean)drawables.get(key);
		if (item instanceof ThemeItemBean)
			return item.getDrawable();
		return null;
	}

	public GLDrawable getGLDrawable(String key) {
		ThemeItemBean item = (ThemeItemBean)drawables.get(key);
		if (item instanceof ThemeItemBean)
			return item.getGLDrawable();
		return null;
	}

	/**
	 * Returns 0 for an unknown key; otherwise the item resolves the id against the given Resources
	 * and package.
	 */
	public int getResourceId(String key, Resources res, String packageName) {
		ThemeItemBean item = (ThemeItemBean)drawables.get(key);
		if (item instanceof ThemeItemBean)
			return item.getResourceId(res, packageName);
		return 0;
	}

	/**
	 * Unlike the sub-bean parsers, this reads to the end of the document. It hands every start tag
	 * to applyItemValue. If the parser cannot be opened, the defaults stay; an exception ends the
	 * loop and keeps whatever was already applied.
	 */
	public void loadFromXml(Context context, String packageName, String xmlName) {
		XmlPullParser parser = XmlParserUtils.openXmlParser(context, packageName, xmlName);
		if (parser != null) {
			try {
				while (parser.next() != XmlPullParser.END_DOCUMENT) {
					if (parser.getName() == null) continue;
					switch (parser.getEventType()) {
						case XmlPullParser.START_TAG:
							ThemeValueBean.applyItemValue(packageName, parser, drawables);
							break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The other bean's item objects are stored as they are, so the two beans share them; a key
	 * missing there becomes a null entry here.
	 */
	public void applyShowItems(AppDrawerThemeBean theme) {
		drawables.put("showMenu", theme.drawables.get("showMenu"));
		drawables.put("showWorkspace", theme.drawables.get("showWorkspace"));
		drawables.put("showPreView", theme.drawables.get("showPreView"));
	}
	
	public void applyPreviewBg(AppDrawerThemeBean theme) {
		drawables.put("preview_bg", theme.drawables.get("preview_bg"));
	}
}
