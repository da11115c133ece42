/*
 * Answers whether an item was bought by reading its purchase record. Both methods delegate to
 * PurchaseRecords.getRecord, so they always return the same value.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.pay;

import android.content.Context;

/**
 * 支付信息查询：商品的购买记录
 */
public class PayHelper {

	/**
	 * 已购买的商品返回其购买记录，否则返回null
	 */
	public static String getPurchase(Context context, String pkgName) {
		return PurchaseRecords.getRecord(context, pkgName);
	}

	/**
	 * 商品的支付信息（购买记录），没有时返回null
	 */
	public static String findPayInfo(Context context, String pkgName) {
		return getPurchase(context, pkgName);
	}
}
