package com.evrotia.core.callback;

/**
 * 释放接口<br>
 * <br>
 * 类名: Disposable<br>
 * 功能简述: 释放接口<br>
 */
public interface Disposable {

	/**
	 * 释放资源
	 */
	public void dispose();
}
