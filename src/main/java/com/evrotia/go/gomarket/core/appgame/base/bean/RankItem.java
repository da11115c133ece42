package com.evrotia.go.gomarket.core.appgame.base.bean;

/**
 * 排行榜入口项
 */
public class RankItem {

	public String name;

	/** 图标来源类型 */
	public int iconType;

	public String iconUrl;
}
