/*
 * Looks up and stores one Resolution per screen size, keyed by height and width. getResolution
 * checks an in-memory map first, then the ResolutionUri table through the app model, and finally
 * creates a blank Resolution. That blank record is cached but not written until saveResolution is
 * called. saveResolution replaces the cached entry, then inserts or updates the table row
 * depending on whether one already exists. The per-field getters read the current display size and
 * return one field of the matching record; the static helpers classify the layout and read the
 * minimum grid size.
 */
package com.elrilia.nextlauncher.appdrawer.resolution;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.DisplayMetrics;

import com.elrilia.data.uri.ResolutionUri;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.LauncherModel;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 类描述:管理各分辨率下的应用列表行列数据，带缓存并保存到数据库
 */
public class ResolutionManager {
	private static ResolutionManager instance;
	/**
	 * Keys come from buildCacheKey. One object per size is shared by every caller, so changes made
	 * to it are seen by all callers before it is saved.
	 */
	private Map resolutionCache = new HashMap();
	
	public synchronized static ResolutionManager getInstance() {
		if (instance == null) {
			instance = new ResolutionManager();
		}
		return instance;
	}
	
	/**
	 * 查询当前分辨率的数据
	 * @param height 分辨率高度
	 * @param width 分辨率宽度
	 * @return 当前分辨率的数据
	 */
	public Resolution queryResolution(int height, int width) {
		Resolution resolution = null;
		// Only the first matching row is used; returns null when no row matches or the query
		// returns no cursor.
		String where = "height=" + height
			+ " and width=" + width;
			
		Cursor c = LauncherApplication.getAppModel().queryData(ResolutionUri.uri, null, where, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				resolution = new Resolution(c);
			}
			c.close();
		}
		return resolution;
	}
	
	/**
	 * 获取当前分辨率数据，先从缓存中取，无，则去数据库中取，再无，则新建
	 * @param height 分辨率高度
	 * @param width 分辨率宽度
	 * @return 当前分辨率的数据
	 */
	public Resolution getResolution(int height, int width) {
		Resolution resolution = null;
		// A zero dimension skips the cache and the database and returns null.
		if (height != 0 && width != 0) {
			String key = buildCacheKey(height, width);
			resolution = (Resolution)resolutionCache.get(key);
			
			if (resolution == null) {
				resolution = queryResolution(height, width);
				if (resolution == null) {
					resolution = new Resolution(height, width);
				}
				
				resolutionCache.put(key, resolution);
			}
		}
		return resolution;
	}
	
	/**
	 * 获取当前设备的分辨率数据
	 * @return 当前设备的分辨率数据
	 */
	public Resolution getScreenResolution(Context context) {
		DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
		// Example: widthPixels 1080 and heightPixels 1920 give local height 1080 and width 1920,
		// so the call passes height 1920 and width 1080, the same order the other getters use.
		int height = outMetrics.widthPixels;
		int width = outMetrics.heightPixels;

		return getResolution(width, height);
	}
	
	
	/**
	 * 保存当前的分辨率数据
	 */
	public void saveResolution(Resolution resolution) {
		int height = resolution.height;
		int width = resolution.width;
		if (resolution != null && height != 0 && width != 0) {
			String key = buildCacheKey(height, width);
			resolutionCache.put(key, resolution);
			
			ContentValues values = resolution.toContentValues();
			String where = "height=" + height
						+ " and width=" + width;
			
			LauncherModel model = LauncherApplication.getAppModel();
			Cursor c = model.queryData(ResolutionUri.uri, null, where, null, null);
			// The row count decides between insert and update; a null cursor counts as no row.
			if (c == null || c.getCount() == 0) {
				model.insertValues(ResolutionUri.uri, values);					
			} else {
				model.updateValues(ResolutionUri.uri, values, where, null);
			}
			if (c != null) {
				c.close();
			}
		}
	}
		
	private String buildCacheKey(int height, int width) {
		// Height 1920 and width 1080 give the key "1920*1080".
		return height + "*" + width;
	}
	
	/**
	 * 处于哪一种模式的布局,横屏，竖屏或是平板
	 * @return 4:平板, 3:竖屏, 2:横屏
	 */
	public static int getLayoutType(Context context) {
		int layoutType = 0;
		DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;
		
		if (DensityUtil.isPad) {
			layoutType = 4;
		} else {
			// A phone taller than it is wide is portrait (3); otherwise it is landscape (2),
			// square screens included.
			layoutType = (height > width) ? 3 : 2;	
		}				
		return layoutType;
	}
	
	/**
	 * Fewest rows or columns the drawer grid may have: the screen's minimum row count, the larger
	 * one on a tablet.
	 */
	public static int getMinCount(Context context) {
		return context.getResources().getInteger(DensityUtil.isPad ? R.integer.screen_min_row_pad
				: R.integer.screen_min_row);
	}
	
	public int getCurrentRow(Context context) {
		DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;
		
		// Expects a non-zero display size, since getResolution returns null otherwise; the result
		// is 0 when no count has been stored.
		return getResolution(height, width).appCurrentRow;
	}
	
	public int getCurrentCol(Context context) {
		DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;
		
		return getResolution(height, width).appCurrentCol;
	}
	
	public int getMaxCol(Context context) {
		DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;
		
		return getResolution(height, width).appMaxCol;
	}
	
	public int getMaxRow(Context context) {
		DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;
		
		return getResolution(height, width).appMaxRow;
	}
}
