package com.evrotia.go.gomarket.core.appgame.base.loader;

import com.evrotia.go.gomarket.core.appgame.base.bean.LoadResult;

/**
 * 异步获取数据之后的回调接口<br>
 */
public interface LoadHandler {
    /**
     * 数据加载完成后的回调<br>
     * 
     * @param result
     *            实例
     * @param position
     *            页位置
     * @param count
     *            页长
     */
    public void onLoaded(LoadResult result, int position, int count);
}
