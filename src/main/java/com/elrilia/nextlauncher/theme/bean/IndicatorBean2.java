/*
 * Holds the two indicator images, keyed "current" and "normal", built from the dock add-line
 * drawables for the owning ScreenThemeSections.
 */
package com.elrilia.nextlauncher.theme.bean;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.ThemeItemBean;

import java.util.HashMap;

/**
 * 桌面指示灯数据的包装类
 * 
 */
public class IndicatorBean2 {
	 
    final ScreenThemeSections owner;
    private HashMap indicatorImages;

	public IndicatorBean2(final ScreenThemeSections owner) {
		this.owner = owner;
		this.indicatorImages = new HashMap();
		this.indicatorImages.put("current", new ThemeItemBean(R.drawable.dock_add_line));
		this.indicatorImages.put("normal", new ThemeItemBean(R.drawable.dock_add_line2));
	}
}
