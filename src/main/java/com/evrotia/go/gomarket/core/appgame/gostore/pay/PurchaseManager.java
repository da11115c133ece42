/*
 * Singleton that coordinates in-app purchases. Construction builds a BillingHelper, registers a
 * PurchaseObserver and immediately checks billing support. requestPurchase records productId to
 * packageName in payloads before forwarding the request. Observer callbacks reach broadcastState,
 * which removes that entry and sends a RESPONSE broadcast with the item id and state. shutdown
 * unregisters the observer, stops the service, clears payloads and nulls the singleton.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.evrotia.go.gomarket.core.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用内支付管理类（单例），发起购买请求并广播支付结果
 */
public class PurchaseManager {

	Activity activity;

	private BillingHelper billingHelper;

	private PurchaseObserver observer;

	private PaidStatusStore statusStore;
	boolean billingSupported;
    // key:itemId value:packageName
	Map payloads = null;

	private static PurchaseManager instance;

	/**
	 * Once an instance exists, the activity passed in later calls is ignored. getInstance is not
	 * synchronized and may return null.
	 */
	public static synchronized PurchaseManager getOrCreateInstance(Activity activity) {
		if(instance == null) {
			instance = new PurchaseManager(activity);
		}
		return instance;
	}
	
	public static PurchaseManager getInstance(){
		return instance;
	}

	private PurchaseManager(Activity activity) {
		this.activity = activity;
		billingHelper = new BillingHelper(activity);
		// new Handler() binds to the calling thread's Looper, so construction must happen on a
		// thread that has one.
		observer = new PurchaseObserver(this, activity, new Handler());
		billingHelper.registerObserver(observer);
		payloads = new HashMap();
		statusStore = new PaidStatusStore();
		initBilling();
	}

	
	/**
	 * 发起请求，判断是否支持支付功能
	 */
	public void initBilling() {
		if(billingHelper != null) {
		    /* 读取配置是否支付后台服务支付 */
			billingSupported = BillingSupport.isSupported(activity);
	        /* 反馈给前端*/
			billingHelper.checkBillingSupported("inapp");
		}
	}
	
	/**
	 *  请求购买
	 * 
	 * @param productId
	 * @param packageName
	 */
	public void requestPurchase(String productId, String packageName) {
		if(productId != null && observer != null && billingHelper != null) {
			if(payloads != null) {
			    // A repeated productId overwrites its earlier packageName.
			    payloads.put(productId, packageName);
			}
			billingHelper.requestPurchase(productId, "inapp", "");
		}
	}

	/**
	 *  停止服务
	 */
	public void shutdown() {
		if(billingHelper != null && observer != null) {
			billingHelper.unregisterObserver(observer);
			billingHelper.stopBillingService();
			// With observer null, a second shutdown skips unregistering and stopping, and later
			// requestPurchase calls are ignored.
			observer = null;
		}
		if(payloads != null) {
		    payloads.clear();
		}
		clearInstance();
	}
	
	private static void clearInstance() {
		instance = null;
	}

	void broadcastState(String productId, int state) {
		String packageName = null;
		if(payloads != null) {
            packageName = (String) payloads.get(productId);
            // 支付成功，确认已支付
            if(state == 1) {
            	// State 1 is what the observer sends for a PURCHASED result, and any other state
            	// skips confirmation.
            	confirmPurchase(packageName);
            }
            payloads.remove(productId);
		}
		Intent intent = new Intent();
		intent.setAction("go.launcherex.purchase.state.RESPONSE");
		intent.putExtra("itemId", productId);
		intent.putExtra("state", state);
		// Without an activity, the broadcast falls back to the application context.
		if(activity == null) {
		    Context context = AppContext.getContext();
		    context.sendBroadcast(intent);
		}else {
			activity.sendBroadcast(intent);
		}
	}
	
	private void confirmPurchase(String packageName) {
	}

}
