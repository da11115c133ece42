/*
 * Holds one advertstatistic row: creation time, advert and app ids, accumulated click and install
 * counts, and a uuid.
 */
package com.sytadex.vos.cloud.statistic;

/**
 * 统计数据，类似日志数据库里面的每一条记录
 *
 */
public class StatisticRecord {
	
	public long timestamp;
	public int advertType;
	public int advId;
	public int appId;
	public long clickCount;
	public long installCount;
	public long uuid;

}
