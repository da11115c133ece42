/*
 * Plain data holder for one download segment's URL, byte range, size, progress and tag.
 */
package com.evrotia.go.gomarket.core.appgame.download;

/**
 * 下载分段信息
 */
public class DownloadSegment {

	String url;
	long total;
	long downloaded;
	long startPos;
	long endPos;
	String tag;
}
