/*
 * Maps fixed icon ids to themable icon images. Only a bean built for the default theme, or one on
 * which populateIcons is called, starts with the built-in set. Callers can fetch one icon as a
 * Drawable or copy all the items into a list.
 */
package com.elrilia.nextlauncher.theme.bean;

import android.graphics.drawable.Drawable;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.ThemeItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 常用图标
 *
 */
public class CommonIconSet {

	/**
	 * Public and writable, so code outside this class can add or replace icons by id.
	 */
	public HashMap iconDrawables = new HashMap();

	/**
	 * With false, the map starts empty, and every lookup returns null until entries are added.
	 */
	public CommonIconSet( boolean defaultTheme ) {
		if ( defaultTheme ) {
			populateIcons();
		}
	}
	
	/**
	 * Puts thirteen fixed ids. Calling this again replaces those same keys with new items and does
	 * not add entries.
	 */
	public void populateIcons() {
		iconDrawables.put("id_icon_gmail", new ThemeItemBean(R.drawable.common_gamil) );
		iconDrawables.put("id_icon_map",  new ThemeItemBean(R.drawable.common_map) );
		iconDrawables.put("id_icon_search",	new ThemeItemBean(R.drawable.common_search) );
		iconDrawables.put("id_icon_calculate",	new ThemeItemBean(R.drawable.common_calculate) );
		iconDrawables.put("id_icon_calendar",	new ThemeItemBean(R.drawable.common_calendar) );
		iconDrawables.put("id_icon_setting",	new ThemeItemBean(R.drawable.common_setting) );
		iconDrawables.put("id_icon_deskclock",	new ThemeItemBean(R.drawable.common_deskclock) );
		iconDrawables.put("id_icon_market",	new ThemeItemBean(R.drawable.common_market) );
		iconDrawables.put("id_icon_gallery", new ThemeItemBean(R.drawable.common_gallery) );
		iconDrawables.put("id_icon_talk", new ThemeItemBean(R.drawable.common_talk) );
		iconDrawables.put("id_icon_camera", new ThemeItemBean(R.drawable.common_camera) );
		iconDrawables.put("id_icon_email", new ThemeItemBean(R.drawable.common_email) );
		iconDrawables.put("id_icon_place", new ThemeItemBean(R.drawable.common_place) );
	}
	
	/**
	 * An id that is not in the map returns null.
	 */
	public Drawable getIconDrawable(String id) {
		ThemeItemBean bean = (ThemeItemBean) iconDrawables.get(id);
		if (bean != null) {
			return bean.getDrawable();
		}
		return null;
	}

	/**
	 * Returns a fresh list each time, so changing it leaves the map alone; its order follows
	 * HashMap iteration and is not defined.
	 */
	public List getAllIcons() {
		return new ArrayList(iconDrawables.values());
	}

}
