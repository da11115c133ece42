/*
 * Constants for in-app billing. Each enum adds valueOf(int), which maps an index to a constant and
 * does not throw on bad input.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.pay.base;

/**
 * 应用内支付常量：购买状态与服务返回码
 */
public class Consts {

	/** 商品购买状态 */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED;

		/**
		 * Maps by declaration order: 0 PURCHASED, 1 CANCELED, 2 REFUNDED. Any other value, such as
		 * -1 or 3, gives CANCELED, and reordering the constants changes the mapping.
		 */
		public static PurchaseState valueOf(int index) {
			PurchaseState[] values = PurchaseState.values();
			if (index < 0 || index >= values.length) {
				return CANCELED;
			}
			return values[index];
		}
	}

	/** 服务返回码 */
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

		/**
		 * Same scheme: 0 is RESULT_OK and 6 is RESULT_ERROR, and out-of-range values also give
		 * RESULT_ERROR.
		 */
		public static ResponseCode valueOf(int index) {
			ResponseCode[] values = ResponseCode.values();
			if (index < 0 || index >= values.length) {
				return RESULT_ERROR;
			}
			return values[index];
		}
	}

	public static final String ITEM_TYPE_INAPP = "inapp";
}
