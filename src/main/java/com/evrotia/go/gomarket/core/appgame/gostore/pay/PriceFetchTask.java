/*
 * Runnable that asks its PayRequester for a product's price. When a price is returned, it reports
 * it through AppStatsHelper.sendCallback, with query parameters built by the owner.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.pay;

import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;

class PriceFetchTask implements Runnable {

	final PayRequester owner;
	private final String productId;
	private final int type;
	private final int index;
	
	PriceFetchTask(PayRequester owner, String productId, int type, int index) {
		this.owner = owner;
		this.productId = productId;
		this.type = type;
		this.index = index;
	}
	
	@Override
	public void run() {

	// Every exception is swallowed, so a failed lookup or report ends the task quietly with
	// nothing sent.
	try {
			String price = owner.requestPrice(productId, type, index);
			if (price != null) {
				// 请求积分价格统计任务
				AppStatsHelper.sendCallback("http://store.example/store/webcontent/function/GetjarPrice.jsp?"
						+ owner.createGetPriceParameter(price));
			}
		} catch (Exception e) {

		}		
	}

}
