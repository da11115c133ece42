package com.galsanex.external.cloud;

import com.sytadex.vos.cloud.statistic.StatisticInfo;

import java.io.Serializable;

/**
 * 运营广告信息
 */
public class SDKAdvertInfo implements Serializable {

	/**
	 * 名称
	 */
	public String mTitle = "";
	/**
	 * 软件包名
	 */
	public String mPkgName = "";
	/**
	 * 类名
	 */
	public String mClassName = "";
	/**
	 * 详细描述
	 */
	public String mSummary = "";
	/**
	 * 下载地址
	 */
	public String mDownloadUrl;
	/**
	 * 广告类型
	 */
	public int mType;
	/**
	 * 标准统计信息
	 */
	public StatisticInfo mCloudStatistic;

	/**
	 * 下载方式
	 */
	public int mDownloadType;
}
