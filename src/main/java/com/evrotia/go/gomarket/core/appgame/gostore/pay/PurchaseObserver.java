/*
 * Turns billing callbacks into PurchaseManager state. onBillingSupported saves the support flag
 * only when it differs from the manager's current value. It then shuts the manager down when no
 * purchase is pending. onPurchaseStateChange maps the purchase state to 1 or 2 and hands it to
 * broadcastState.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.pay;

import android.app.Activity;
import android.os.Handler;

import com.evrotia.go.gomarket.core.appgame.gostore.pay.base.BillingObserver;
import com.evrotia.go.gomarket.core.appgame.gostore.pay.base.Consts;
import com.evrotia.go.gomarket.core.appgame.gostore.pay.base.PurchaseRequest;

/* 商品购买观察者 */
class PurchaseObserver extends BillingObserver {
	 // PurchaseManager主要逻辑类
	 final PurchaseManager manager;
	
	public PurchaseObserver(PurchaseManager manager, Activity acitivity, Handler handler) {
		super(acitivity, handler);
		this.manager = manager;
	}

	@Override
	public void onBillingSupported(boolean supported, String debugMessage) {
		
		if(manager.billingSupported != supported) {
			BillingSupport.saveSupported(manager.activity, supported);
			manager.billingSupported = supported;
		}
		
		// payloads CP集合为空时，终止服务
		if(manager.payloads != null && manager.payloads.size() == 0) {
			// For example, the support check that construction triggers, arriving with an empty
			// payloads map, tears the manager down and clears the singleton.
			manager.shutdown();
		}
	}

	@Override
	public void onPurchaseStateChange(Consts.PurchaseState showWindow, String packageName, int quantity,
			long purchaseTime, String developerPayload) {
		
		int state = 1;
		// PURCHASED becomes 1, and every other state, including null, becomes 2.
		if (showWindow == Consts.PurchaseState.PURCHASED) {
			state = 1;
		}else {
			state = 2;
		}
		
		// The packageName argument is used as the product id for both the payloads lookup and the
		// broadcast.
		manager.broadcastState(packageName, state);
	}
	
	/** 此方法目前无效*/
	@Override
	public void onRequestPurchaseResponse(PurchaseRequest item, Consts.ResponseCode errorCode) {
		if(errorCode == Consts.ResponseCode.RESULT_OK) {
			
		}else if (errorCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
			
		}
	}

}
