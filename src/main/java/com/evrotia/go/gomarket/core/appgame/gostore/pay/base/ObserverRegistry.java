/*
 * Keeps a single static BillingObserver and forwards billing results to it. All methods
 * synchronize on the class, so registering and delivering don't interleave, and results that
 * arrive with no observer are dropped.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.pay.base;

/**
 * 登记当前的支付观察者，并把支付服务的结果转给它
 */
public class ObserverRegistry {

	private static BillingObserver sObserver;

	public static synchronized void register(BillingObserver observer) {
		// Registering replaces any earlier observer.
		sObserver = observer;
	}

	public static synchronized void unregister(BillingObserver observer) {
		// Clears only when the caller is the current observer, so an old observer unregistering
		// late doesn't remove a newer one.
		if (sObserver == observer) {
			sObserver = null;
		}
	}

	public static synchronized void checkBillingSupportedResponse(boolean supported) {
		if (sObserver != null) {
			sObserver.postBillingSupported(supported);
		}
	}

	public static synchronized void responseCodeReceived(PurchaseRequest request, Consts.ResponseCode responseCode) {
		if (sObserver != null) {
			sObserver.postRequestPurchaseResponse(request, responseCode);
		}
	}

	public static synchronized void purchaseResponse(Consts.PurchaseState purchaseState, String productId,
			long purchaseTime, String developerPayload) {
		if (sObserver != null) {
			// The quantity passed on is always 1.
			sObserver.postPurchaseStateChange(purchaseState, productId, 1, purchaseTime, developerPayload);
		}
	}
}
