package com.evrotia.go.gomarket.core.appgame.base.callback;

import com.evrotia.go.gomarket.core.appgame.base.request.ResultCallback;

/**
 * 异步取数据的回调（搜索提示、搜索结果）
 */
public interface DataCallback extends ResultCallback {
}
