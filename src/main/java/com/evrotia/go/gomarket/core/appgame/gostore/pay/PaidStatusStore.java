/*
 * Stores a status string per product id in one of two preference stores and reads it back. Type 1
 * writes go to the points-exchange store, and every other type goes to the theme store. Reads
 * check the theme store first and fall back to the points store. Because of that order, an id
 * saved in both stores reports its theme value. All methods are static, so an instance holds no
 * state.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.pay;

import android.content.Context;

import com.evrotia.go.gomarket.core.utils.SharedPrefs;

/**
 * 存储购买积分、主题成功状态类
 * 
 *
 */
public class PaidStatusStore {

	/** Was MODE_WORLD_READABLE, which Android refuses (SecurityException) from API 24 on; the
	 * store is read through this process only. */
	private static final int PREFS_MODE = Context.MODE_PRIVATE;
		
	/**
	 * 进行状态的存储
	 * 
	 * @param context
	 * @param productId
	 * @param status
	 * @param type
	 * @return
	 */
	public static boolean storeStatus(Context context, String productId, String status, int type){          
		boolean flag = false;
		// Any null argument returns false without writing, and true only means the write was
		// issued.
		if(context == null || productId == null || status == null) {
			return flag;
		}
		
		writeStatus(context, productId, status, type);
		flag = true;
		return flag;
	}

	/**
	 * 获取状态
	 * 
	 * @param context
	 * @param productId
	 * @return
	 */
	public static String getStatus(Context context, String productId) {
		String status = null;
		
		if(context != null && productId != null) {
			status = readStatus(context, productId);
		}
		
		return status;
	}
	
	private static void writeStatus(Context context, String productId, String status, int type) {
		SharedPrefs sharedPrefs = null;
		// For example, type 1 selects "points_exchange_status", while type 0 or 2 selects
		// "theme_paid_status".
		if (type == 1) {
			sharedPrefs = new SharedPrefs(context, "points_exchange_status", PREFS_MODE);
		}else {
			sharedPrefs = new SharedPrefs(context, "theme_paid_status", PREFS_MODE);
		}
		sharedPrefs.putString(productId, status);
		sharedPrefs.commit();
	
	}
	
	private static String readStatus(Context context, String productId) {
		String status = null;
		if(context != null) {
			status = new SharedPrefs(context, "theme_paid_status", PREFS_MODE).getString(productId,
					null);
			// The second store is read only when the first has no entry for this id. Null results
			// from both stores are returned as null.
			if(status == null) {
				// 主题支付状态中没有时，再从积分兑换状态中读取
				status = new SharedPrefs(context, "points_exchange_status", PREFS_MODE).getString(productId, null);
			}
		}
		return status;
	}

}
