/*
 * Holds one channel's id, name and icon bytes with their length; recycle nulls the references but
 * leaves the length.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net.databean;

public class ChannelCheckBean extends BaseBean {

	/** 频道ID **/
	public String mChannelId = null;

	/** 频道名称 **/
	public String mChannelName = null;

	/** 频道图标数据长度 **/
	public int mImgDataLength = 0;

	/** 频道图标数据 **/
	public byte[] mImgData = null;

	public void recycle() {
		mChannelId = null;
		mChannelName = null;
		mImgData = null;
	}

}
