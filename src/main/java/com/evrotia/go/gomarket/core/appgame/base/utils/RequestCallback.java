package com.evrotia.go.gomarket.core.appgame.base.utils;

import com.evrotia.go.gomarket.core.appgame.base.request.ResultCallback;

/**
 * 网络请求的回调，结果为应答的JSONObject（失败时为null）
 */
public interface RequestCallback extends ResultCallback {
}
