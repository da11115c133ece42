/*
 * Carries a channel list response as a count plus a raw list of ChannelInfo entries. recycle
 * releases the list by nulling each entry's fields and then dropping the list.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net.databean;

import java.util.ArrayList;
import java.util.Iterator;

public class ChannelBean extends BaseBean {

	/** 频道数量 **/
	public int mChannelCount = 0;

	/** 频道信息列表，类型为ChannelInfo **/
	public ArrayList mChannelInfoArrayList = null;

	public void recycle() {
		// Elements must be ChannelInfo or the loop's cast fails; an empty list is skipped and
		// stays attached.
		if (mChannelInfoArrayList != null && mChannelInfoArrayList.size() > 0) {
			Iterator<ChannelInfo> iterator = mChannelInfoArrayList.iterator();
			while (iterator.hasNext()) {
				ChannelInfo channelInfo = iterator.next();
				channelInfo.imageData = null;
				channelInfo.channelId = null;
				channelInfo.channelName = null;
			}
			mChannelInfoArrayList.clear();
			mChannelInfoArrayList = null;
		}
	}

}
