package com.evrotia.go.gomarket.core.appgame.recommend;

/**
 * 完成回调
 */
public interface CompletionListener {
	/**
	 * 完成回调
	 */
	public void onComplete();
}
