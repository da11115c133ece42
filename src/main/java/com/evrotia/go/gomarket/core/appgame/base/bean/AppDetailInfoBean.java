/*
 * Serializable detail record for one app, filled by RequestBuilder.parseDetail and read through
 * public fields; recycle drops only the lists, so the other fields stay usable.
 */
package com.evrotia.go.gomarket.core.appgame.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用详情
 */
public class AppDetailInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int mAppId;
	public String mPkgName;
	public String mName;
	public String mVersion;
	/**
	 * Kept as a string, as parsed.
	 */
	public String mVersionCode;
	public String mIconUrl;
	/** 图标在本地缓存中的文件名 */
	public String mLocalIconName;
	public String mPrice;
	public boolean mIsFree;
	/**
	 * One entry per payment type; the parser falls back to {0}.
	 */
	public int[] mPayType;
	/** 积分及积分类型 */
	public int mJF;
	public int mJFType;
	/** 详情类型，21 为主题 */
	public int mTag;
	public SecurityInfo mSecurityInfo;
	public ArrayList<String> mSmallPicUrls;
	/**
	 * May be the same list object as mSmallPicUrls when the reply has no large pictures.
	 */
	public ArrayList<String> mLargePicUrls;
	public List<BoutiqueApp> mRecomApps;
	/** 评分，满分10 */
	public int mGrade;
	public String mSize;
	public String mDownloadCount;
	public String mUpdateTime;
	public String mDetail;
	public String mAtype;
	public int mDetailStlye;
	public int mRecmdId;
	public String mRemdmsg;
	/**
	 * Both URL fields hold downloadurl when filled by RequestBuilder.
	 */
	public String mResourceUrl;
	public String mDownloadUrl;
	/** 1 由系统下载器下载 */
	public int mDownloadType;
	public String mDeveloper;
	public String mUpdateLog;
	public int cback;
	public String cbackurl;

	/**
	 * 安全检测信息
	 */
	public static class SecurityInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		/** 1 安全 */
		public int mScore;
		public String mName;
		public String mIcon;
	}

	/**
	 * 放掉图片地址和推荐列表
	 */
	public void recycle() {
		// After recycle these are null, so readers must check them before use.
		mSmallPicUrls = null;
		mLargePicUrls = null;
		mRecomApps = null;
	}
}
