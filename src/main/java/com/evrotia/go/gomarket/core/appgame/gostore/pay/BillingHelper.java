/*
 * Thin wrapper that owns one BillingService, given the context at construction, and forwards
 * support checks and purchase requests to it. Observer registration goes through the static
 * ObserverRegistry rather than this helper's service, so registered observers are shared state.
 * stopBillingService is the teardown step: it unbinds from the service and then stops it with an
 * explicit class intent.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.pay;

import android.content.Context;
import android.content.Intent;

import com.evrotia.go.gomarket.core.appgame.gostore.pay.base.BillingObserver;
import com.evrotia.go.gomarket.core.appgame.gostore.pay.base.BillingService;
import com.evrotia.go.gomarket.core.appgame.gostore.pay.base.ObserverRegistry;

public class BillingHelper {
    /** 服务对象 */
    private BillingService billingService;
    private Context context;
    
    public BillingHelper(Context context) {
    	this.billingService = new BillingService();
    	this.context = context;
    	this.billingService.setContext(context);
    }

    /**
     * 注册观察者
     * @param observer
     */
    public void registerObserver(BillingObserver observer) {
    	// The registry is static, so an observer registered here stays registered until
    	// unregisterObserver is called with the same instance.
    	ObserverRegistry.register(observer);
    }

    /**
     * 取消观察者
     * @param observer
     */
    public void unregisterObserver(BillingObserver observer) {
    	ObserverRegistry.unregister(observer);
    }
    
    /**
     * 检查是否可以支付
     */
    public void checkBillingSupported(String itemType) {
        billingService.checkBillingSupported(itemType);
    }
    
    /**
     * 请求支付
     * 
     * @param itemId
     * @param itemType
     * @param developerPayload
     */
    public void requestPurchase(String itemId, String itemType, String developerPayload) {
    	billingService.requestPurchase(itemId, itemType, developerPayload);
    }
    
    /**
     * 停止支付连接
     */
    public void stopBillingService() {
    	if(billingService != null) {
    		// Android keeps a bound service alive until every client unbinds, so unbinding before
    		// stopService lets the stop take effect.
    		billingService.unbind();
    	}
    	if(this.context != null) {
            Intent stopIntent = new Intent();
			stopIntent.setClass(this.context, BillingService.class);
			this.context.stopService(stopIntent);
    	}
    }
    
} // BillingHelper
