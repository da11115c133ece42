/*
 * Reads, writes and empties the advertstatistic table through VosCloudDatabase, mapping each row
 * to a StatisticRecord column by column. StatisticManager loads and then clears the table on each
 * report. ReportUploader saves records back here after a failed retry. Database errors are printed
 * and then swallowed, so callers get no sign of whether a save or clear took effect.
 */
package com.sytadex.vos.cloud.statistic.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sytadex.vos.cloud.database.VosCloudDatabase;
import com.sytadex.vos.cloud.statistic.StatisticRecord;
import com.sytadex.vos.db.DatabaseException;

import java.util.ArrayList;
import java.util.List;

public class StatisticDao {

    private static StatisticDao instance;
    private static Context context;
    private VosCloudDatabase database;

    public static StatisticDao getInstance(Context ctx) {
        // This uses the same rule as the other singletons: a new instance, with a new
        // VosCloudDatabase, is made only when none exists or the context is null.
        if (instance == null || context == null) {
            instance = new StatisticDao(ctx);
        }
        return instance;
    }

    private StatisticDao(Context ctx) {
        context = ctx;
        database = new VosCloudDatabase(ctx);
    }

    /**
     * 保存日志记录
     * 
     * @param records
     */
    public void saveRecords(List records) {
        // A null or empty list writes nothing.
        if (records == null || records.size() == 0) {
            return;
        }
        for (int i = 0; i < records.size(); i++) {
        	StatisticRecord record = (StatisticRecord)records.get(i);
            ContentValues cv = new ContentValues();
            cv.put("timestamp", record.timestamp);
            cv.put("adverttype", record.advertType);
            cv.put("advid", record.advId);
            cv.put("appid", record.appId);
            cv.put("clickcount", record.clickCount);
            cv.put("installcount", record.installCount);
            cv.put("uuid",record.uuid);
            // Each record is inserted as a separate row, with no merging against rows already
            // present. A failed insert is printed, and the loop moves on to the next record.
            try {
				database.insert("advertstatistic", cv);
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
            cv.clear();
        }
    }


    /**
     * 加载日志记录
     */
    public List loadRecords() {
        List records = new ArrayList();
        Cursor cursor = database.query("advertstatistic", null, null,
                null, null);
        // The returned list is never null. A null cursor gives an empty list, and an exception
        // part-way through returns the rows read up to that point.
        if(cursor!=null){
        	try {
                if (cursor.moveToFirst()) {
                    do {
                    	StatisticRecord record = new StatisticRecord();
                        record.timestamp 
                            = cursor.getLong(cursor.getColumnIndex("timestamp"));
                        record.advertType = cursor.getInt(cursor.getColumnIndex("adverttype"));
                        record.advId = cursor.getInt(cursor.getColumnIndex("advid"));
                        record.appId = cursor.getInt(cursor.getColumnIndex("appid"));
                        record.clickCount = cursor.getLong(cursor.getColumnIndex("clickcount"));
                        record.installCount = cursor.getLong(cursor.getColumnIndex("installcount"));
                        record.uuid = cursor.getLong(cursor.getColumnIndex("uuid"));
                        records.add(record);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed in the finally block whether the read succeeded or threw.
                cursor.close();
            }
        }
        

        return records;
    }

    /**
     * 清除所有日志记录
     */
    public void clearRecords() {
        try {
			// A DatabaseException is only printed, so StatisticManager goes on to upload the
			// merged list even if the clear failed.
			database.delete("advertstatistic", null, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
    }

}
