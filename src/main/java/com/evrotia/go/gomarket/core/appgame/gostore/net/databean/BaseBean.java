/*
 * Serializable base for the channel, image and update beans; its three header fields default to
 * zero.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net.databean;

import java.io.Serializable;

public class BaseBean implements Serializable {

	/** 请求该数据的标识ID，对应请求FUNID **/
	public int mFunId = 0;

	/** data提供端返回的数据长度 **/
	public int mLength = 0;

	/** data提供端返回的数据时间戳 **/
	public long mTimeStamp = 0;
}
