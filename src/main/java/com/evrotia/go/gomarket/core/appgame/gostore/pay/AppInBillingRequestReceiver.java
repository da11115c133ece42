/*
 * Receives broadcasts that either start an in-app purchase or stop the billing connection, and
 * routes both to the PurchaseManager singleton. For a purchase request with no manager yet, it
 * builds one from the activity that AppUtils holds. If that activity is also null, the request is
 * dropped silently. A stop request only acts on an existing manager and never creates one.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;

/**
 * 应用内支付接收者,用于接收请求
 * 
 *
 */
public class AppInBillingRequestReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent != null) {
			String action = intent.getAction();
			PurchaseManager purchaseManager = PurchaseManager.getInstance();
			// 请求支付
			if("go.launcherex.purchase.state.REQUEST".equals(action)){
				String itemId = intent.getStringExtra("itemId");
				String packageName = intent.getStringExtra("packageName");
				if (purchaseManager == null) {
					AppUtils appUtils = AppUtils.getInstance(context);
					Activity activity = appUtils.getActivity();
					if (activity != null) {
						purchaseManager = PurchaseManager.getOrCreateInstance(activity);
					}
				}
				if (purchaseManager != null) {
					purchaseManager.requestPurchase(itemId, packageName);
				}
			}else if("go.launcherex.purchase.stop.service".equals(action)){
				// 销毁连接broadcast
				if (purchaseManager != null) {
					// shutdown also clears the singleton, so the next purchase request builds a
					// fresh manager.
					purchaseManager.shutdown();
				}
			}
		}	
	}
	
}
