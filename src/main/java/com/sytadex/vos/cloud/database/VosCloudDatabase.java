/*
 * Defines the local cloud SQLite database, passing its fixed name and version to the base class,
 * and on creation runs the schema statements for download records, adverts plus their extra
 * statement, and statistics.
 */
package com.sytadex.vos.cloud.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sytadex.vos.db.BaseDatabase;
import com.sytadex.vos.download.DownloadColumns;
import com.sytadex.vos.cloud.advert.cache.AdvertTable;
import com.sytadex.vos.cloud.statistic.cache.StatisticTable;

import java.util.ArrayList;

/**
 * 云平台本地数据库管理
 *
 */
public class VosCloudDatabase extends BaseDatabase {

	private static final String DATABASE_NAME = "voscloud.db";
	private static final int VERSION = 1;
	
	@Override
	public int getVersion() {
		return VERSION;
	}
	
	@Override
	public String getName() {
		return DATABASE_NAME;
	}
	
	@Override
	public void onLoadData(ArrayList container) {
	}

	public VosCloudDatabase(Context context) {
		super(context, DATABASE_NAME, VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Nothing here catches a failing statement, so an error in any of the four leaves onCreate
		// by exception.
		db.execSQL(DownloadColumns.CREATE_TABLE_SQL);
		db.execSQL(AdvertTable.CREATE_TABLE_SQL);
		db.execSQL(AdvertTable.CREATE_EXTRA_SQL);
		db.execSQL(StatisticTable.CREATE_TABLE);
	}

}
