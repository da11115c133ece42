/*
 * Sends purchase requests as broadcasts and matches the result broadcasts to waiting callbacks by
 * item id. requestPay registers a ResponseReceiver on first use, records the callback and the
 * price, then broadcasts. onResponse removes and answers the pending request, and it unregisters
 * the receiver once none remain. Prices stay in the map after a response and are served by
 * requestPrice.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.pay;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付请求方：向支付服务广播购买请求，接收结果广播后回调等待中的请求
 */
public class PayRequester {

	private final Context context;
	private final Map<String, PendingRequest> pendingRequests = new HashMap<String, PendingRequest>();
	private final Map<String, String> prices = new HashMap<String, String>();
	private ResponseReceiver receiver;

	public PayRequester(Context context) {
		this.context = context;
	}

	/**
	 * 请求购买商品，结果通过callback返回（1 已购买，2 其他）
	 */
	public void requestPay(String itemId, String price, PayCallback callback) {
		if (itemId == null) {
			return;
		}
		// Registered only once while it is needed; release sets it back to null, so a later
		// request registers it again.
		if (receiver == null) {
			receiver = new ResponseReceiver(this);
			context.registerReceiver(receiver, new IntentFilter("go.launcherex.purchase.state.RESPONSE"));
		}
		// A second request for the same itemId replaces the first callback, so only the latest
		// caller is answered.
		pendingRequests.put(itemId, new PendingRequest(this, itemId, callback));
		if (price != null) {
			prices.put(itemId, price);
		}
		Intent intent = new Intent("go.launcherex.purchase.state.REQUEST");
		intent.putExtra("itemId", itemId);
		intent.putExtra("packageName", context.getPackageName());
		context.sendBroadcast(intent);
	}

	void onResponse(String itemId, int state) {
		PendingRequest request = pendingRequests.remove(itemId);
		if (request != null && request.getCallback() != null) {
			request.getCallback().onResult(state, itemId);
		}
		// State 1 is the purchased state from requestPay's doc, and only then is a price fetch
		// started on a new thread.
		if (state == 1) {
			new Thread(new PriceFetchTask(this, itemId, 0, 0)).start();
		}
		// Once nothing is pending, the receiver is dropped so it doesn't stay registered between
		// purchases.
		if (pendingRequests.isEmpty()) {
			release();
		}
	}

	/**
	 * 商品请求购买时给定的价格，未知时返回null
	 */
	String requestPrice(String productId, int type, int index) {
		// Returns the price stored by requestPay; type and index do not change the result.
		return prices.get(productId);
	}

	String createGetPriceParameter(String price) {
		try {
			return "price=" + URLEncoder.encode(price, "UTF-8") + "&pkg="
					+ URLEncoder.encode(context.getPackageName(), "UTF-8");
		} catch (Exception e) {
			// If encoding fails, this fallback sends the raw price and leaves out the package.
			return "price=" + price;
		}
	}

	public void release() {
		if (receiver != null) {
			try {
				// Unregistering a receiver that is no longer registered throws, which is ignored
				// here so release can be called more than once.
				context.unregisterReceiver(receiver);
			} catch (Exception e) {
			}
			receiver = null;
		}
	}
}
