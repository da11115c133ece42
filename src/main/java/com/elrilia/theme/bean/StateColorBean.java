/*
 * Maps the normal and pressed text-color states to ResourceHolder slots seeded with the default
 * color ids, and lets a theme tag override either one. The tag's attributes named state_normal or
 * state_pressed replace the matching slot; other attributes are ignored.
 */
package com.elrilia.theme.bean;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 *带selector的文字颜色bean
 */
public class StateColorBean extends ThemeValueBean {
	private HashMap colors = new HashMap();

	public StateColorBean(int normalColorId, int pressedColorId) {
		colors.put("state_normal", new ResourceHolder(normalColorId));
		colors.put("state_pressed", new ResourceHolder(pressedColorId));
	}

	public ResourceHolder getNormalColor() {
		return getColor("state_normal");
	}

    /**
     * key "state_pressed"
     */
	public ResourceHolder getPressedColor() {
		return getColor("state_pressed");
	}

	private ResourceHolder getColor(String key) {
		return (ResourceHolder) colors.get(key);
	}

	@Override
	public void parseAttributes(XmlPullParser parser) {
		if (parser != null) {
			applyThemeAttributes(packageName, parser, colors);
		}
	}

}
