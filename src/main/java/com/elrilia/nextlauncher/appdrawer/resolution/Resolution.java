/*
 * Holds the app drawer's grid limits and current row and column counts for one screen height and
 * width. It reads them from a database row and writes them back under the same column names.
 */
package com.elrilia.nextlauncher.appdrawer.resolution;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 
 * 描述：不同分辨率的数据类
 * 以及屏幕自由度时记录的数据
 */
public class Resolution {
	/**
	 * 分辨率高度
	 */
	public int height;
	
	/**
	 * 分辨率宽度
	 */
	public int width;
	
	/**
	 * 应用程序列表最大行数
	 */
	public int appMaxRow;
	
	/**
	 * 应用程序列表最大列数
	 */
	public int appMaxCol;
	
	/**
	 * 应用程序列表最小行数
	 */
	public int appMinRow;
	
	/**
	 * 应用程序列表最小列数
	 */
	public int appMinCol;
	
	/**
	 * Row count chosen for this resolution; it stays 0 in objects built from height and width
	 * alone.
	 */
	public int appCurrentRow;
	
	public int appCurrentCol;
	
	/**
	 * Reads the cursor's current row, so the caller must position the cursor first; every named
	 * column must be present.
	 */
	public Resolution(Cursor cursor) {					
		height = cursor.getInt(cursor.getColumnIndex("height"));
		width = cursor.getInt(cursor.getColumnIndex("width"));
		appMaxRow = cursor.getInt(cursor.getColumnIndex("app_max_row"));
		appMaxCol = cursor.getInt(cursor.getColumnIndex("app_max_col"));
		appMinRow = cursor.getInt(cursor.getColumnIndex("app_min_row"));
		appMinCol = cursor.getInt(cursor.getColumnIndex("app_min_col"));
		appCurrentRow = cursor.getInt(cursor.getColumnIndex("app_current_row"));
		appCurrentCol = cursor.getInt(cursor.getColumnIndex("app_current_col"));
	}
	
	/**
	 * Used when no stored row exists; all grid counts start at 0 until they are set and saved.
	 */
	public Resolution(int height, int width) {
		this.height = height;
		this.width = width;
	}
	
	/**
	 * Uses the same keys the cursor constructor reads, so a saved object reads back with the same
	 * values.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("height", height);
		values.put("width", width);
		values.put("app_max_row", appMaxRow);
		values.put("app_max_col", appMaxCol);
		values.put("app_min_row", appMinRow);
		values.put("app_min_col", appMinCol);
		values.put("app_current_row", appCurrentRow);
		values.put("app_current_col", appCurrentCol);
		return values;
	}
	
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("Resolution");
		str.append(", height=").append(height);
		str.append(", width=").append(width);
		str.append(", appMaxRow=").append(appMaxRow);
		str.append(", appMinCol=").append(appMinCol);
		str.append(", appMinRow").append(appMinRow);
		str.append(", appMinCol=").append(appMinCol);
		str.append(", appCurrentRow=").append(appCurrentRow);
		str.append(", appCurrentCol=").append(appCurrentCol);		
		return str.toString();
	}
}
