/*
 * Decodes paged list replies into a ListElementBean whose elements are software, link or wallpaper
 * entries. ParserFactory sets listType before calling parse, and the header reads depend on it, so
 * one class serves several commands. Each element starts with a shared prefix (type byte, hot and
 * new flags, star, logo icon id) followed by a type-specific tail, and readSoftwareFields reads
 * the software-style tails. An IOException in parse stops reading and returns the partly filled
 * bean; the stream is left open.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net.parser;

import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.BaseBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.ListElementBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.ListElementBean.LinkedElement;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.ListElementBean.SoftwareElement;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.ListElementBean.WallpaperElement;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ListParser extends BaseParser {

	// command type; 3, 4 and 8 carry extra header fields
	public int listType;

	public ListParser() {

	}

	public BaseBean parse(DataInputStream stream) {
		ListElementBean bean = new ListElementBean();
		try {
			bean.mLength = stream.readInt();
			// Unlike the other readers, any nonzero length, including a negative one, goes on to
			// parse the body.
			if (bean.mLength != 0) {
				bean.mTimeStamp = stream.readLong();
				bean.mTotalNum = stream.readInt();
				if (listType == 3) {
					bean.mTypeId = stream.readInt();
					bean.mPropertyId = stream.readInt();
					bean.mBannerId = stream.readUTF();
				}
				bean.mCurrentPage = stream.readInt();
				bean.mTotalPage = stream.readInt();
				if (listType == 4) {
					bean.mSearchId = stream.readInt();
				}
				if(listType == 8) {
				    bean.mPropertyId = stream.readInt();
				}
				bean.mElementCount = stream.readInt();
				bean.mElementsList = new ArrayList<>();
				for (int i = 0; i < bean.mElementCount; i++) {
					// mElementType is overwritten for each element, so after the loop it holds the
					// last element's type. The prefix is read for every element, including
					// wallpaper ones that keep none of it, so the stream stays aligned.
					bean.mElementType = stream.readByte();
					byte isHot = stream.readByte();
					byte isNew = stream.readByte();
					String star = stream.readUTF();
					String logoIcondId = stream.readUTF();
					
					// For a type other than 1, 2, 4 or 6, only the prefix is read and no element
					// is added.
					if (bean.mElementType == 1) {
						SoftwareElement e = bean.new SoftwareElement();
						e.mDateType = 1;
						e.mIsHot = isHot;
						e.mIsNew = isNew;
						e.mStar = star;
						e.mLogoIconId = logoIcondId;
						readSoftwareFields(e, stream);
						bean.mElementsList.add(e);
					}

					else if (bean.mElementType == 2) {
						LinkedElement e = bean.new LinkedElement();
						e.mDateType = 2;
						e.mIsHot = isHot;
						e.mIsNew = isNew;
						e.mStar = star;
						e.mLogoIconId = logoIcondId;
						e.mId = stream.readInt();
						e.mName = stream.readUTF();
						e.mType = stream.readUTF();
						e.mDetail = stream.readUTF();
						e.mSource = stream.readUTF();
						e.mUrl = stream.readUTF();
						e.mImgId = stream.readUTF();
						e.mUpdateTime = stream.readUTF();
						bean.mElementsList.add(e);
					} else if (bean.mElementType == 4) {
						// Type 4 reads the full software tail first and then five sort fields, so
						// these reads must stay after readSoftwareFields.
						SoftwareElement e = bean.new SoftwareElement();
						e.mDateType = 4;
						e.mIsHot = isHot;
						e.mIsNew = isNew;
						e.mStar = star;
						e.mLogoIconId = logoIcondId;
						readSoftwareFields(e, stream);
						e.mSortId = stream.readInt();
						e.mParentId = stream.readInt();
						e.mPropertyId = stream.readInt();
						e.mChildtype = stream.readByte();
						e.mSortName = stream.readUTF();
						bean.mElementsList.add(e);
					}
					else if (bean.mElementType == 6) {
						// Wallpaper elements set no data type here and keep none of the prefix
						// values.
						WallpaperElement e = bean.new WallpaperElement();
						e.mId = stream.readInt();
						e.mImgid = stream.readUTF();
						e.mPreimgid = stream.readUTF();
						e.mDownimgurl = stream.readUTF();
						e.mSize = stream.readUTF();
						bean.mElementsList.add(e);
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Fills the software fields shared by element types 1 and 4, in the sender's order, starting
	 * with the id. It catches its own IOException, so parse never sees that failure and continues
	 * with the reads after the call.
	 */
	private void readSoftwareFields(SoftwareElement e, DataInputStream stream) {
		try {
			e.mId = stream.readInt();
			e.mStyle = stream.readInt();
			String s = stream.readUTF();
			// An empty pay type string leaves mPaytype unassigned; otherwise "a#b" splits into
			// {"a", "b"}.
			if (s != null && !s.equals("")) {
				e.mPaytype = s.split("#");
			}
			e.mPayid = stream.readUTF();
			e.mDownurl = stream.readUTF();
			e.mLocker = stream.readUTF();
			e.mWidget = stream.readUTF();
			e.mSource = stream.readInt();
			e.mCallbackUrl = stream.readUTF();
			e.mName = stream.readUTF();
			e.mType = stream.readUTF();
			e.mDetail = stream.readUTF();
			e.mVersion = stream.readUTF();
			e.mVersionCode = stream.readInt();
			e.mPkgName = stream.readUTF();
			e.mPrice = stream.readUTF();
			e.mSize = stream.readUTF();
			e.mUrlNum = stream.readInt();
			// Url pairs are read only for a positive count, and a repeated id keeps the last url
			// read.
			if (e.mUrlNum > 0) {
				e.mUrlMap = new HashMap<Integer, String>();
				for (int num = 0; num < e.mUrlNum; num++) {
					int id = stream.readInt();
					String url = stream.readUTF();
					e.mUrlMap.put(id, url);
				}
			}
			e.mImgId = stream.readUTF();
			e.mUpdateTime = stream.readUTF();
			e.mDownloadCount = stream.readUTF();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

}
