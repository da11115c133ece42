package com.elrilia.util;

/**
 * Prefix of the style arrays ("&lt;prefix&gt;stylepreviewlist", "&lt;prefix&gt;rowlist", ...) that a
 * go-widget package declares. The prefix only tells apart several widgets sharing one package;
 * the widget packages this launcher knows (AppUtils.widgetPackages) each hold one widget and
 * name their arrays without it.
 */
public class StylePrefixUtil {

	public static String getPrefix(String packageName) {
		return "";
	}
}
