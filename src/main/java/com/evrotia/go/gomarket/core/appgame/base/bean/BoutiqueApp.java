/*
 * Serializable list entry for an app, topic or banner, with nested records for the app's server
 * fields, its category and the download progress shown in the UI. info and downloadState are
 * created with the entry, so they are never null on a new object; typeInfo starts null.
 */
package com.evrotia.go.gomarket.core.appgame.base.bean;

import java.io.Serializable;

/**
 * 列表中的一个应用（或专题、横幅）项
 */
public class BoutiqueApp implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 所属分类id */
	public int typeid;

	/** 项类型 */
	public int type;

	/** 点击动作：1、4 详情页，2 直接下载，3 浏览器打开 */
	public int acttype;

	/** 动作参数（详情或下载地址） */
	public String actvalue;

	public String name;

	/** 资源id（横幅、专题） */
	public int rid;

	/** 在列表中的位置 */
	public int index;

	/** 横幅占的格数 */
	public int cellsize;

	/** 横幅图片地址及其本地缓存位置 */
	public String pic;

	public String picLocalPath;

	public String picLocalFileName;

	/** 特色图的本地文件名 */
	public String localFeatureFileName;

	public BoutiqueAppInfo info = new BoutiqueAppInfo();

	public TypeInfo typeInfo;

	public DownloadState downloadState = new DownloadState();

	/**
	 * 应用信息，字段名与服务器JSON的键相同
	 */
	public static class BoutiqueAppInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * The id, sizes and counts here are strings, unlike the int app id in AppDetailInfoBean.
		 */
		public String appid;
		public String packname;
		public String name;
		public String version;
		public String icon;
		public String ficon;
		public String downloadurl;
		public String size;
		public String price;
		public String oldprice;
		/** 0 免费 */
		public int isfree;
		/** 评分，满分10 */
		public int grade;
		public String dlcs;
		public String commentsnum;
		public String summary;
		public String subtitle;
		public String typeinfo;
		public int kind;
		public String changetime;
		/** 1 详情页，2 下载，3 浏览器 */
		public int detailtype;
		public String detailurl;
		public int detailstyle;
		public int downloadtype;
		public int cback;
		public int cbacktype;
		public String cbackurl;
		public String icbackurl;
		/**
		 * Stored per package by ClickRecorder.recordTreatment when the app is clicked.
		 */
		public int treatment;
		/**
		 * A value of 1 marks an app that shows an effect until AppEffects records a click.
		 */
		public int effect;
		/** 积分及积分类型 */
		public int jf;
		public int jftype;
		/**
		 * All picture addresses in one string, unlike the list form in AppDetailInfoBean.
		 */
		public String pics;
		public int index;
	}

	/**
	 * 所属分类
	 */
	public static class TypeInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		public int typeid;
		public String name;
		public String summary;
	}

	/**
	 * 界面上的下载状态，state取DownloadTask的状态值
	 */
	public static class DownloadState implements Serializable {

		private static final long serialVersionUID = 1L;

		public int state;
		public int alreadyDownloadPercent;
	}
}
