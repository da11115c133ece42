/*
 * Serializable record for one category tab; kind tells whether it has subcategories, and two icon
 * URLs cover the normal and selected states.
 */
package com.evrotia.go.gomarket.core.appgame.base.bean;

import java.io.Serializable;

/**
 * 分类（标签页）项
 */
public class AppInfo2 implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 分类id */
	public int id;

	/** 展示类型 */
	public int type;

	/** 0 还有下级分类 */
	public int kind;

	public String name;

	public String iconUrl;

	public String selectedIconUrl;
}
