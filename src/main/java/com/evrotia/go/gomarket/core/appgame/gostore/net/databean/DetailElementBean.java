/*
 * Holds one parsed app detail record as plain public fields: app metadata, payment fields,
 * download links, thumbnail and large-image ids, and the recommended apps shown with it.
 * DetailElement is a non-static inner class, so each recommended element is created through an
 * existing DetailElementBean instance.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net.databean;

import java.util.ArrayList;

/**
 * 详情数据（type 5）：应用信息、截图ID、下载地址与推荐列表。
 */
public class DetailElementBean extends BaseBean {

	public int mId = 0;
	/**
	 * Payment types are kept as an array and stay null until set, so callers check for null before
	 * iterating.
	 */
	public String[] mPaytype = null;
	public String mPayid = null;
	public String mZipDownurl = null;
	public String mLocker = null;
	public String mWidget = null;
	public int mSource = 0;
	public String mCallbackUrl = null;
	public byte mIsHot = 0;
	public byte mIsNew = 0;
	public String mStar = null;
	public String mIcon = null;
	public String mName = null;
	public String mSize = null;
	public String mVersion = null;
	public int mVersionCode = 0;
	public String mPkgName = null;
	public String mUpdatetime = null;
	public String mPrice = null;
	public String mSupport = null;
	public String mDevelop = null;
	public String mSummary = null;
	public String mDetail = null;
	public String mUpdatelog = null;
	/** 缩略图ID **/
	public ArrayList<String> mImgids = null;
	/** 大图ID **/
	public ArrayList<String> mBigImgIds = null;
	/**
	 * These links and the download count are kept as strings, like the size and version fields
	 * above.
	 */
	public String mDownurl = null;
	public String mMarketurl = null;
	public String mOtherurl = null;
	public String mDownloadCount = null;
	/** 推荐ID **/
	public int mRecomId = 0;
	/** 推荐个数 **/
	public int mRecomCount = 0;
	/** 推荐列表 **/
	public ArrayList<DetailElement> mElementsList = null;

	/** 推荐元素 **/
	public class DetailElement extends ListElementBean.AppElement {
	}
}
