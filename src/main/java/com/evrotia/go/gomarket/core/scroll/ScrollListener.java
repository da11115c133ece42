package com.evrotia.go.gomarket.core.scroll;

/**
 * 滚动侦听器
*/
public interface ScrollListener
{
    /**
     * 布局重置
     */
    void onScrolled(int width, int height, int orientation);

    /**
     * 滚动结束
     */
    void onScrollEnd();
}
