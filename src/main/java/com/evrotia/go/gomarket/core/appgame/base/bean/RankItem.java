/*
 * Rank entry that copies a BoutiqueApp's info name and icon; iconType stays 0 when built this way.
 */
package com.evrotia.go.gomarket.core.appgame.base.bean;

/**
 * 排行榜入口项
 */
public class RankItem {

	public String name;

	/** 图标来源类型 */
	public int iconType;

	public String iconUrl;

	/** 搜索页热门应用：名称和远程图标 */
	public RankItem(BoutiqueApp app) {
		name = app.info.name;
		iconUrl = app.info.icon;
	}
}
