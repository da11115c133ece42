/*
 * Shared between the caller's thread and the download thread. pause and cancel only set the
 * volatile state, which DownloadHelper reads after each block, and startPos and totalSize change
 * as bytes arrive.
 */
package com.sytadex.vos.downloader;

/**
 * One file download: url into filePath, resuming at startPos bytes. While it runs, startPos
 * follows the bytes written, so a paused task holds the offset to resume from.
 */
public class DownloadTask {

	/** The connection failed or broke off. */
	public static final int ERROR_NETWORK = 1;
	/** The server answered with neither 200 nor 206. */
	public static final int ERROR_HTTP = 2;
	/** The file could not be written. */
	public static final int ERROR_FILE = 3;

	public String url;
	public String filePath;
	public volatile long startPos;
	/**
	 * Stays -1 until the server reports a length, and stays -1 if it never does.
	 */
	public long totalSize = -1;
	public Object tag;
	final DownloadListener callback;
	volatile int state; // 0 running, 1 pause asked, 2 cancel asked

	/**
	 * A startPos of 0 starts a fresh download; a positive value asks the server for the rest of
	 * the file from that byte.
	 */
	public DownloadTask(String url, String filePath, long startPos, DownloadListener listener) {
		this.url = url;
		this.filePath = filePath;
		this.startPos = startPos;
		this.callback = listener;
	}

	/** Stops after the current block; the listener gets onPause with the bytes on disk. */
	public void pause() {
		state = 1;
	}

	/** Stops after the current block and deletes the file; the listener gets onCancel. */
	public void cancel() {
		state = 2;
	}
}
