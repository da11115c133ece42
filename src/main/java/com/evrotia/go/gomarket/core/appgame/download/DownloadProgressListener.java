/*
 * Callbacks a segment download thread makes for bytes read and for segment outcomes.
 */
package com.evrotia.go.gomarket.core.appgame.download;

/**
 * 分段下载线程的进度回调
 */
interface DownloadProgressListener {

	/**
	 * 分段状态：1 完成，2 暂停或中断，3 出错，4 下载中
	 */
	void onStatus(String tag, DownloadResult result);

	void onBytesRead(long bytes);
}
