// Stand-in for the Google Play in-app billing service binding (the market's IMarketBillingService),
// which is not available here. It answers every purchase unpaid (CANCELED) and reports billing as
// unsupported; only a test's own call to setPaid() makes an item answer PURCHASED.
package com.evrotia.go.gomarket.core.appgame.gostore.pay.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Set;

public class BillingService extends Service {

	private static final Set<String> sPaidItems = new HashSet<String>();

	private Context mContext;

	/** For tests only: the next purchase requests of this item answer PURCHASED. */
	public static synchronized void setPaid(String itemId) {
		sPaidItems.add(itemId);
	}

	private static synchronized boolean isPaid(String itemId) {
		return sPaidItems.contains(itemId);
	}

	public void setContext(Context context) {
		mContext = context;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public boolean checkBillingSupported(String itemType) {
		ObserverRegistry.checkBillingSupportedResponse(false);
		return true;
	}

	public boolean requestPurchase(String productId, String itemType, String developerPayload) {
		PurchaseRequest request = new PurchaseRequest(productId, itemType, developerPayload);
		boolean paid = isPaid(productId);
		ObserverRegistry.responseCodeReceived(request,
				paid ? Consts.ResponseCode.RESULT_OK : Consts.ResponseCode.RESULT_USER_CANCELED);
		ObserverRegistry.purchaseResponse(paid ? Consts.PurchaseState.PURCHASED : Consts.PurchaseState.CANCELED,
				productId, System.currentTimeMillis(), developerPayload);
		return true;
	}

	public void unbind() {
		mContext = null;
	}
}
