/*
 * Turns one reported click or install into a StatisticRecord and merges it with the records stored
 * in the local table. It then empties the table and starts a background upload of the merged list.
 * The static context is shared with FirstUploadThread and is passed to the StatisticDao singleton.
 * Records go back into the table only when ReportUploader's first try and its single retry both
 * fail.
 */
package com.sytadex.vos.cloud.statistic;

import android.content.Context;

import com.sytadex.vos.cloud.advert.AdvertKey;
import com.sytadex.vos.cloud.statistic.cache.StatisticDao;
import com.evrotia.download.log.Log;

import java.util.ArrayList;
import java.util.List;

public class StatisticManager {

	private static StatisticManager instance;
	static Context context;

	// 获取实例
	public static StatisticManager getInstance(Context context) {
		// A new instance is built only when none exists or the shared context is null; otherwise
		// the context passed in is ignored.
		if (instance == null || StatisticManager.context == null) {
			instance = new StatisticManager(context);
		}
		return instance;
	}

	private StatisticManager(Context context) {
		StatisticManager.context = context;
	}

	/**
	 * 日志记录接口
	 * 
	 * @param statisticInfo
	 *            日志记录信息
	 * 
	 * @param type
	 * 			     1是点击事件，2是安装事件
	 */
	public void report(StatisticInfo statisticInfo,int type,AdvertKey callback) {
		if (statisticInfo == null) {
			return;
		}
		
		Log.i("cloudtest", "外部调用----"+(type==1?"点击事件":"安装事件")+"------"+statisticInfo.toString());
		
		StatisticRecord mStatisticRecord=new StatisticRecord();
		mStatisticRecord.timestamp=System.currentTimeMillis();
		mStatisticRecord.advertType=statisticInfo.mAdvertType;
		mStatisticRecord.advId=statisticInfo.mAdvId;
		mStatisticRecord.appId=statisticInfo.mAppId;
		// Any type other than 1 or 2 leaves both counts at 0, so the record adds nothing to the
		// counts it is merged with.
		if(type==1){
			mStatisticRecord.clickCount=1;
			mStatisticRecord.installCount=0;
		}else if(type==2){
			mStatisticRecord.installCount=1;
			mStatisticRecord.clickCount=0;
		}
		// The uuid is the same millisecond timestamp, so two reports made in the same millisecond
		// share one uuid.
		mStatisticRecord.uuid=mStatisticRecord.timestamp;
		
		//将当前数据与数据库中的数据合并，清空数据库，并初次尝试上传数据
		List record=mergeRecord(StatisticDao.getInstance(context).loadRecords(),mStatisticRecord);
		
		// Once the table is cleared, the pending counts exist only in the merged list until
		// ReportUploader either gets a response or saves the list back after a failed retry.
		StatisticDao.getInstance(context).clearRecords();
		
		new FirstUploadThread(record, callback).start();
	}
	

	
    /**
     * 合并统计数据
     */
	private List mergeRecord(List records,StatisticRecord record){
		 // A null record returns the stored list unchanged; a null list is replaced by a new one
		 // holding just the record.
		 if (record == null) {
	            return records;
	        }
	        
	        if (records == null) {
	            records = new ArrayList();
	            records.add(record);
	            return records;
	        }
	        
	        // Example: stored (type 1, adv 7, app 9, 2 clicks) and (1, 8, 9, 1 click) plus a new
	        // click on (1, 7, 9) gives [(1,8,9,1 click), (1,7,9,3 clicks)]. The new record absorbs
	        // each match and goes last, keeping its own timestamp and uuid.
	        ArrayList mergeRecord = new ArrayList();
	        for (int i = 0; i < records.size(); i ++) {
	        	StatisticRecord r = (StatisticRecord)records.get(i);
	            //同类型的记录需要进行合并
	            if (r.advertType == record.advertType 
	                    && r.advId == record.advId 
	                    && r.appId == record.appId) {
	                // Records match only when advertType, advId and appId are all equal; the
	                // matched stored row is dropped and its counts are folded in.
	                record.clickCount += r.clickCount;
	                record.installCount += r.installCount;
	            } else {
	                mergeRecord.add(r);
	            }
	        }
	        
	        mergeRecord.add(record);
	        return mergeRecord;
	}

}
