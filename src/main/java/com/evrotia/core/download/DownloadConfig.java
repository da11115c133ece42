/*
 * Holds one process-wide switch, read and written through static accessors; it starts as true.
 */
package com.evrotia.core.download;

/**
 * Download settings of the advert downloads: whether a finished system download is handled at
 * the path saved when it was queued (true), or looked up through the DownloadManager's local URI.
 */
public class DownloadConfig {

	/**
	 * volatile, so a change made on one thread is seen by reads on other threads without locking.
	 */
	private static volatile boolean sSupportDownloadSplitFile = true;

	public static boolean isSupportDownloadSplitFile() {
		return sSupportDownloadSplitFile;
	}

	public static void setSupportDownloadSplitFile(boolean support) {
		sSupportDownloadSplitFile = support;
	}
}
