/*
 * Base for theme beans, together with the static helpers that feed XML tags into them. Each bean
 * carries the package its themed values come from, defaulting to the launcher's own. The helpers
 * set packageName on a bean before calling parseAttributes, so parsing can tag resource slots with
 * that package. applyItemValue updates an existing bean found by the tag's id, createItemEntry and
 * addItemEntry make a new ThemeItemBean per tag, and applyThemeAttributes copies a tag's
 * attributes into a map of BaseItemBean slots.
 */
package com.elrilia.theme.bean;

import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public abstract class ThemeValueBean {
	protected String packageName;
	
	public ThemeValueBean() {
		packageName = "com.elrilia.nextlauncher.os";
	}
	
	/**
	 * 解析属性值，bean对象必须已创建
	 * @param parser
	 */
	public abstract void parseAttributes(XmlPullParser parser);
	
	/**
	 * 将主题写的属性值添加到预设定好的属性值里面
	 * @param packageName 
	 * @param parser
	 * @param map
	 */
	public static void applyThemeAttributes(String packageName, XmlPullParser parser, Map map) {
		if (parser == null || map == null) {
			return;
		}
	 	int attrCount = parser.getAttributeCount();
		for (int i = 0; i < attrCount; i++) {
			String attrName = parser.getAttributeName(i);
	 		// The id attribute names the bean itself, not a slot, so it is skipped.
	 		if ("id".equals(attrName)) {
				continue;
			}
			
			// Map values must be BaseItemBean instances or the cast fails; attribute names with no
			// matching key are ignored.
			BaseItemBean item = (BaseItemBean) map.get(attrName);
			if (item != null) {
				String themeValue = parser.getAttributeValue(i);
				if (themeValue != null) {
					// The package is set before the value, so getPackageName then returns this
					// package.
					item.setPackageName(packageName);
					item.setThemeValue(themeValue);
				}
			}
		}
	}
	
	/**
	 * 创建一个item实体并放入map
	 * @param packageName
	 * @param parser
	 * @param map
	 */
	public static void createItemEntry(String packageName, XmlPullParser parser, Map map) {
		if (parser == null || map == null) {
			return;
		}
		String name = parser.getAttributeValue(null, "id");
		if (name != null) {
			ThemeItemBean bean = new ThemeItemBean(-1);
			// A duplicate id replaces the earlier bean in the map.
			map.put(name, bean);
			if (bean != null) {
				bean.packageName = packageName;
				bean.parseAttributes(parser);
			}
		}
	}

    /**
     * 直接添加项目到队列，与createItemEntry的区别在于，添加到队列而不是map
     * @param packageName
     * @param parser
     * @param list
     */
    public static void addItemEntry(String packageName, XmlPullParser parser, ArrayList list) {
        if (parser == null || list == null) {
            return;
        }
        String name = parser.getAttributeValue(null, "id");
        if (name != null) {
            ThemeItemBean bean = new ThemeItemBean(-1);
            // Each tag with an id adds a separate bean, in tag order, even when ids repeat.
            list.add(bean);
            bean.packageName = packageName;
            bean.parseAttributes(parser);
        }
    }

	/**
	 * 解析xml用的，解析到标签的属性则调这个(根据节点名id,把相关的子节点项目设置进去)
	 * 以这个作为主体,去找到相关条目的bean对象,进行设置值
	 * @param packageName
	 * @param parser
	 * @param map
	 */
	public static void applyItemValue(String packageName, XmlPullParser parser, Map map) {
		if (parser == null || map == null) {
			return;
		}
		String key = parser.getAttributeValue(null, "id");
		if (key != null) {
			// Tags whose id has no bean in the map are ignored, so only preset entries can be
			// themed.
			ThemeValueBean bean = (ThemeValueBean) map.get(key);
			if (bean != null) {
				bean.packageName = packageName;
				bean.parseAttributes(parser);
			}
		}
	}
}
