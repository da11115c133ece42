/*
 * Mutable, non-serializable record for one plain list row's text and icon URL.
 */
package com.evrotia.go.gomarket.core.appgame.base.bean;

/**
 * 简单应用列表项
 */
public class AppItem {

	public String name;

	public String subtitle;

	public String iconUrl;
}
