/*
 * Reads and writes the per-package purchase record through PaidStatusStore.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.pay;

import android.content.Context;

/**
 * 购买记录：按包名保存已购买（积分兑换或付费）商品的文件路径
 */
public class PurchaseRecords {

	/**
	 * 读取购买记录，没有购买时返回null
	 */
	public static String getRecord(Context context, String pkgName) {
		return PaidStatusStore.getStatus(context, pkgName);
	}

	/**
	 * 保存购买记录；type 1 为积分兑换，其他为付费购买
	 */
	public static boolean saveRecord(Context context, String pkgName, String filePath, int type) {
		// A null path is passed on as an empty string, so the store never receives null.
		return PaidStatusStore.storeStatus(context, pkgName, filePath != null ? filePath : "", type);
	}
}
