/*
 * Carries the advert type, advert id and app id that a caller passes to StatisticManager.report
 * for one click or install event.
 */
package com.sytadex.vos.cloud.statistic;

import java.io.Serializable;

public class StatisticInfo implements Serializable {

	public int mAdvertType;
	public int mAdvId;
	public int mAppId;

	public StatisticInfo(int mAdvertType, int mAdvId, int mAppId) {
		this.mAdvertType = mAdvertType;
		this.mAdvId = mAdvId;
		this.mAppId = mAppId;
	}
	
	@Override
	public String toString(){
		// Used only in log output.
		return "StatisticData：：："+"  mAdvertType>  "+mAdvertType+"  mAdvId> "+mAdvId+"  mAppId> "+mAppId;
	}

}
