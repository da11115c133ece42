/*
 * Holds one parsed list page: paging counters plus a list of mixed elements. mElementsList is
 * typed as Object, so readers tell the element kinds apart with instanceof on SoftwareElement,
 * LinkedElement and WallpaperElement. BaseElement and AppElement are static nested classes, which
 * lets DetailElementBean.DetailElement extend AppElement. The three concrete element classes are
 * inner classes, so each is created through a ListElementBean instance, e.g. bean.new
 * SoftwareElement().
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net.databean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 列表数据（type 2/3/4/8）：分页信息与元素列表，元素为 SoftwareElement、LinkedElement 或 WallpaperElement。
 */
public class ListElementBean extends BaseBean {

	/** 总数 **/
	public int mTotalNum = 0;
	/** 分类ID（type 3） **/
	public int mTypeId = 0;
	/** 属性ID（type 3/8） **/
	public int mPropertyId = 0;
	/** banner ID（type 3） **/
	public String mBannerId = null;
	/** 当前页 **/
	public int mCurrentPage = 0;
	/** 总页数 **/
	public int mTotalPage = 0;
	/** 搜索ID（type 4） **/
	public int mSearchId = 0;
	/** 元素个数 **/
	public int mElementCount = 0;
	/** 最后读取的元素类型 **/
	public byte mElementType = 0;
	/** 元素列表 **/
	public ArrayList<Object> mElementsList = null;

	/** 元素公共字段 **/
	public static class BaseElement {
		/**
		 * These common fields sit on every element kind, so code that only needs id, star, flags
		 * or logo can read any element through BaseElement.
		 */
		public int mDateType = 0;
		public byte mIsHot = 0;
		public byte mIsNew = 0;
		public String mStar = null;
		public String mLogoIconId = null;
		public int mId = 0;
	}

	/** 应用元素的字段，列表的软件元素与详情的推荐元素共用 **/
	public static class AppElement extends BaseElement {
		public String[] mPaytype = null;
		public String mPayid = null;
		public String mDownurl = null;
		public String mLocker = null;
		public String mWidget = null;
		public int mSource = 0;
		public String mCallbackUrl = null;
		public String mName = null;
		public String mType = null;
		public String mDetail = null;
		public String mVersion = null;
		public int mVersionCode = 0;
		public String mPkgName = null;
		public String mPrice = null;
		public String mSize = null;
		/**
		 * mUrlNum is its own field beside mUrlMap, and nothing here ties it to the map's size.
		 */
		public int mUrlNum = 0;
		public HashMap<Integer, String> mUrlMap = null;
		public String mImgId = null;
		public String mUpdateTime = null;
		public String mDownloadCount = null;
	}

	/** 软件元素（type 1，type 4 带分类字段） **/
	public class SoftwareElement extends AppElement {
		/**
		 * Extra fields for software elements only; AppElement carries the rest, shared with detail
		 * recommendations.
		 */
		public int mStyle = 0;
		public int mSortId = 0;
		public int mParentId = 0;
		public int mPropertyId = 0;
		public byte mChildtype = 0;
		public String mSortName = null;
	}

	/** 链接元素（type 2） **/
	public class LinkedElement extends BaseElement {
		public String mName = null;
		public String mType = null;
		public String mDetail = null;
		/**
		 * Unlike AppElement.mSource, which is an int, the source of a link element is a String.
		 */
		public String mSource = null;
		public String mUrl = null;
		public String mImgId = null;
		public String mUpdateTime = null;
	}

	/** 壁纸元素（type 6） **/
	public class WallpaperElement extends BaseElement {
		public String mImgid = null;
		public String mPreimgid = null;
		public String mDownimgurl = null;
		public String mSize = null;
	}
}
