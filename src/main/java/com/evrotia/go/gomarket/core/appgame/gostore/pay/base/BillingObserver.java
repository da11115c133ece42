/*
 * Base class for receivers of in-app billing results. ObserverRegistry calls the package-private
 * post methods from whatever thread delivers a result. Each post method wraps the call in a
 * Runnable on the Handler given at construction, so the abstract callbacks run on that Handler's
 * thread, in posting order.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.pay.base;

import android.app.Activity;
import android.os.Handler;

/**
 * 支付结果观察者：结果在构造时给定的 Handler 线程上回调
 */
public abstract class BillingObserver {

	/**
	 * Kept for subclasses; this class itself never reads it.
	 */
	protected final Activity mActivity;
	private final Handler mHandler;

	public BillingObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	/** 是否支持支付 */
	public abstract void onBillingSupported(boolean supported, String debugMessage);

	/** 商品购买状态变化 */
	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity,
			long purchaseTime, String developerPayload);

	/** 购买请求的服务返回 */
	public abstract void onRequestPurchaseResponse(PurchaseRequest request, Consts.ResponseCode responseCode);

	void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String itemId,
			final int quantity, final long purchaseTime, final String developerPayload) {
		mHandler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
			}
		});
	}

	void postBillingSupported(final boolean supported) {
		mHandler.post(new Runnable() {
			public void run() {
				// No debug text is passed, so onBillingSupported always gets null here.
				onBillingSupported(supported, null);
			}
		});
	}

	void postRequestPurchaseResponse(final PurchaseRequest request, final Consts.ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			public void run() {
				onRequestPurchaseResponse(request, responseCode);
			}
		});
	}
}
