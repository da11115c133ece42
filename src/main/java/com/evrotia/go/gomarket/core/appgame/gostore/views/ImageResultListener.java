/*
 * Callback for one image load result, delivered through BaseHolder.notifyListeners.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.views;

/**
 * 图片加载结果回调。msg：0 加载成功（result为Bitmap），1 加载失败，2 从缓存取得
 */
public interface ImageResultListener {
	void onImageResult(int msg, int errorCode, Object result, Object arg);
}
