/*
 * Adds nothing to NetworkStatistics: the constructor passes the context and the success-recording
 * flag straight up, so the two behave alike.
 */
package com.evrotia.go.gomarket.core.appgame.base.common;

import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.base.heartbeat.NetworkStatistics;

/**
 * 分页请求的网络统计，同NetworkStatistics
 */
public class RequestOperator extends NetworkStatistics {

	public RequestOperator(Context context, boolean recordSuccess) {
		super(context, recordSuccess);
	}
}
