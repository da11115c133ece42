/*
 * Holds a purchase request that has not started yet: the product id, the callback to notify, and
 * the PayRequester that owns it. All values are set once in the constructor and have no setters.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.pay;

/**
 * 将未启动的支付请求封装成对象，可以附带一些信息
 * 
 *
 */
class PendingRequest {
	
	final PayRequester owner;
	private String itemId;
	private PayCallback callback;

	public PendingRequest(PayRequester owner, String itemId, PayCallback callback) {
		this.owner = owner;
		this.itemId = itemId;
		this.callback = callback;
	}
	
	public String getItemId() {
		return itemId;
	}
	
	public PayCallback getCallback() {
		return callback;
	}
	
}
