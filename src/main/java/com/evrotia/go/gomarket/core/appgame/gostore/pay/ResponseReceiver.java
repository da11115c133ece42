/*
 * Listens for RESPONSE broadcasts, such as those sent by PurchaseManager.broadcastState, and
 * forwards the item id and state to its owning PayRequester.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收支付结果广播
 * 
 *
 */
class ResponseReceiver extends BroadcastReceiver {
    final PayRequester owner;
	
    ResponseReceiver(PayRequester owner) {
        this.owner = owner;
    }
    
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null) {
			String action = intent.getAction();
			if("go.launcherex.purchase.state.RESPONSE".equals(action)) {
				String itemId = intent.getStringExtra("itemId");
	            // A missing state extra arrives as 0, a value that broadcastState never sends.
	            int state = intent.getIntExtra("state", 0);
				owner.onResponse(itemId, state);
			}
			
		}
	}

}
