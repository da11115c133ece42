/*
 * Download task that also carries the caller's listener; DownloadManager2 reads it to forward
 * callbacks while acting as the task's own listener.
 */
package com.sytadex.vos.download;

import com.sytadex.vos.downloader.DownloadListener;
import com.sytadex.vos.downloader.DownloadTask;

public class DownloadTask2 extends DownloadTask {
	
	public DownloadListener listener;
	
	public DownloadTask2(String url, String filePath, long startPos, DownloadListener dl) {
		super(url, filePath, startPos, dl);
	}

}
