/*
 * Serializable base carrying three public numeric fields, mFunId, mLength and mTimeStamp, each
 * starting at zero.
 */
package com.elrilia.theme.lock.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

	public int mFunId = 0;
	public int mLength = 0;
	public long mTimeStamp = 0;

}
