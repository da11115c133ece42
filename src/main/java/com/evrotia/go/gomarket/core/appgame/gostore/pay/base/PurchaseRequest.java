/*
 * Immutable value for one purchase request: product id, item type and developer payload, each set
 * once in the constructor.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.pay.base;

/**
 * 一次购买请求：商品ID、商品类型与附带信息
 */
public class PurchaseRequest {

	public final String mProductId;
	public final String mItemType;
	public final String mDeveloperPayload;

	public PurchaseRequest(String productId, String itemType, String developerPayload) {
		mProductId = productId;
		mItemType = itemType;
		mDeveloperPayload = developerPayload;
	}
}
