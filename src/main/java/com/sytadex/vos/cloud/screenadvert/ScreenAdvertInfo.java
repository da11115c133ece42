/*
 * Serializable holder for one screen advert, whose public fields are filled elsewhere, with
 * helpers that parse its widget size and write it to the log. For folder adverts (mAdvertType 3),
 * mFilemsg holds child ScreenAdvertInfo items, which print logs after the parent. The static print
 * walks a list and prints each non-null item between begin and end markers.
 */
package com.sytadex.vos.cloud.screenadvert;

import com.evrotia.base.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScreenAdvertInfo implements Serializable {
	public String mId = "";// 消息ID，相对sdk消息来说，唯一值
	public int mAdvId = 0;// 广告id
	public int mAppId = 0;// 应用id
	public String mTitle = "";// 广告标题
	public String mIconUrl = "";// 图标url
	public String mPackageName = "";// 包名
	public String mClassName = "";// activity名
	public String mWidgetwh = "";// 窗口大小(目前为桌面大小)
	public int mActtype = 0;// 动作类型0:无动作;1:包含动作
	public String mActvalue = "";// mActtype非0时,Actvalue应为下载地址
	public int mScreen = 0;// 屏数,从1开始
	public int mPos = 0;// 内容位置1 8 8桌面屏幕上的第一个宫格 1 8 9 桌面屏幕上的第二个宫格,一个宫格可以容纳一个广告 如果消息无政策为0
	public int mAdvertType = 0;// 广告类型
	// Image(1) Video(2) 文件夹广告(folder)（3) 节日、专题dockbar(theme dockbar)（4）
	public int mSpaceOccupyType = 0;// 文件夹（0）双卡（1）双通栏（2）
	public String mSummary = "";// 广告简介

	// 额外针对文件夹类型广告
	public List mFilemsg;// 文件夹内容，ScreenAdvertInfo的集合

	/**
	 * 获取窗口大小 <br>
	 * 
	 * @return [0]->width, [1]-> height
	 */
	public int[] getWidgetWH() {
		// mWidgetwh has the form "width*height", so "480*800" gives {480, 800} and any parts after
		// the second are ignored. The result is null when the field is null, has fewer than two
		// parts, or either part is not an integer.
		int[] result = null;
		if (null != mWidgetwh) {
			String[] wh = mWidgetwh.split("\\*");
			if (null != wh && (wh.length >= 2)) {
				try {
					int width = Integer.parseInt(wh[0]);
					int height = Integer.parseInt(wh[1]);
					result = new int[] { width, height };
				} catch (Exception e) {
				}
			}
		}

		return result;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// mFilemsg is not included, so folder children appear in the log only through print.
		sb.append("<ScreenAdvertInfo>").append("mId:" + mId).append(
				"||mAdvId:" + mAdvId).append("||mAppId:" + mAppId).append(
				"||mTitle:" + mTitle).append("||mIconUrl:" + mIconUrl).append(
				"||mPackageName:" + mPackageName).append(
				"||mClassName:" + mClassName).append(
				"||mWidgetwh:" + mWidgetwh).append("||mActtype:" + mActtype)
				.append("||mActvalue:" + mActvalue).append(
						"||mScreen:" + mScreen).append("||mPos:" + mPos)
				.append("||mAdvertType:" + mAdvertType).append(
						"||mSpaceOccupyType:" + mSpaceOccupyType).append(
						"||mSummary:" + mSummary);
		return sb.toString();
	}

	/**
	 * 
	 * <br>功能简述:打印日志
	 */
	public void print(String tag) {
		// Nothing is logged when tag is null.
		if (null != tag) {
			LogUtils.debug(tag, this.toString());
			// 3为文件夹广告
			if (null != mFilemsg && 3 == mAdvertType) {
				Iterator iterator = mFilemsg.iterator();
				while (iterator.hasNext()) {
					ScreenAdvertInfo info = (ScreenAdvertInfo) iterator.next();
					LogUtils.debug(tag, "==folderItem==" + info.toString());
				}
			}
		}
	}

	public static void print(String tag,
			ArrayList<ScreenAdvertInfo> adverlList) {
		if (null != adverlList) {
			LogUtils.info(tag, "==========begin print adverts=============");
			// Null items are skipped, and a null list logs nothing, not even the markers.
			for (ScreenAdvertInfo item : adverlList) {
				if (null != item) {
					item.print(tag);
				}
			}
			LogUtils.info(tag, "==========end print adverts===============");

		}
	}
}
