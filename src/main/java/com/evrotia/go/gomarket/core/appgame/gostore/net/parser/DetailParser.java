/*
 * Decodes one item's detail reply into a DetailElementBean: a fixed run of header fields, two
 * '#'-separated image id lists, download urls, then a counted list of recommended items. Reads
 * follow the sender's byte order with no tags, so adding or moving one shifts everything after it.
 * Two try blocks split the work: an IOException in the main fields ends parsing, while any
 * exception in the recommendation part is printed and leaves the main fields intact. The bean is
 * returned even when parsing stops early, and the stream is left open for the caller.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net.parser;

import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.BaseBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.DetailElementBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.DetailElementBean.DetailElement;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class DetailParser extends BaseParser {

	public DetailParser() {
	}

	public BaseBean parse(DataInputStream stream) {
		DetailElementBean bean = new DetailElementBean();
		try {
			bean.mLength = stream.readInt();
			bean.mTimeStamp = stream.readLong();
			bean.mId = stream.readInt();
			// Pay types arrive as one string split on '#', so "a#b" becomes {"a", "b"} in
			// mPaytype.
			String s = stream.readUTF();
			if (s != null) {
				bean.mPaytype = s.split("#");
			}
			bean.mPayid = stream.readUTF();
			bean.mZipDownurl = stream.readUTF();
			bean.mLocker = stream.readUTF();
			bean.mWidget = stream.readUTF();
			bean.mSource = stream.readInt();
			bean.mCallbackUrl = stream.readUTF();
			bean.mIsHot = stream.readByte();
			bean.mIsNew = stream.readByte();
			bean.mStar = stream.readUTF();
			bean.mIcon = stream.readUTF();
			bean.mName = stream.readUTF();
			bean.mSize = stream.readUTF();
			bean.mVersion = stream.readUTF();
			bean.mVersionCode = stream.readInt();
			bean.mPkgName = stream.readUTF();
			bean.mUpdatetime = stream.readUTF();
			bean.mPrice = stream.readUTF();
			bean.mSupport = stream.readUTF();
			bean.mDevelop = stream.readUTF();
			bean.mSummary = stream.readUTF();
			bean.mDetail = stream.readUTF();
			bean.mUpdatelog = stream.readUTF();

			bean.mImgids = new ArrayList<String>();
			String tempimgstr = stream.readUTF();
			// String.split drops trailing empty parts, so "1#2#" adds two ids, "1" and "2".
			String[] imgids = tempimgstr.split("#");
			for (String imgid : imgids) {
				bean.mImgids.add(imgid);
			}

			bean.mBigImgIds = new ArrayList<String>();
			tempimgstr = stream.readUTF();
			imgids = tempimgstr.split("#");
			for (String imgid : imgids) {
				bean.mBigImgIds.add(imgid);
			}

			bean.mDownurl = stream.readUTF();
			bean.mMarketurl = stream.readUTF();
			bean.mOtherurl = stream.readUTF();
			bean.mDownloadCount = stream.readUTF();
			try {

				// The inner try catches every Exception. If it fails before the list is created,
				// mElementsList stays unassigned; a failure later keeps only the elements
				// completed before it.
				bean.mRecomId = stream.readInt();
				bean.mRecomCount = stream.readInt();
				bean.mElementsList = new ArrayList<DetailElement>();
				for (int i = 0; i < bean.mRecomCount; i++) {
					// DetailElement is an inner class, so each one is created through bean.
					DetailElement element = bean.new DetailElement();
					// element type, not used
					stream.readByte();
					element.mIsHot = stream.readByte();
					element.mIsNew = stream.readByte();
					element.mStar = stream.readUTF();
					element.mLogoIconId = stream.readUTF();
					element.mId = stream.readInt();
					s = stream.readUTF();
					if (s != null && !s.equals("")) {
						element.mPaytype = s.split("#");
					}
					element.mPayid = stream.readUTF();
					element.mDownurl = stream.readUTF();
					element.mLocker = stream.readUTF();
					element.mWidget = stream.readUTF();
					element.mSource = stream.readInt();
					element.mCallbackUrl = stream.readUTF();
					element.mName = stream.readUTF();
					element.mType = stream.readUTF();

					element.mDetail = stream.readUTF();
					element.mVersion = stream.readUTF();
					element.mVersionCode = stream.readInt();
					element.mPkgName = stream.readUTF();
					element.mPrice = stream.readUTF();
					element.mSize = stream.readUTF();
					// Url pairs are read only for a positive count, and a repeated id keeps the
					// last url read.
					element.mUrlNum = stream.readInt();
					if (element.mUrlNum > 0) {
						element.mUrlMap = new HashMap<Integer, String>();
						for (int num = 0; num < element.mUrlNum; num++) {
							int id = stream.readInt();
							String url = stream.readUTF();
							element.mUrlMap.put(id, url);
						}
					}
					element.mImgId = stream.readUTF();
					element.mUpdateTime = stream.readUTF();
					element.mDownloadCount = stream.readUTF();
					bean.mElementsList.add(element);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bean;
	}

}
