package com.evrotia.go.gomarket.core.appgame.gostore.pay;

/**
 * Callback that receives a purchase result code and the product id it concerns.
 */
public interface PayCallback {
	
	/**
	 * 购买回调，适用于停靠Activity初始化支付，or请求支付时不指定Activity
	 * @param result 支付结果
	 * @param id 商品id
	 */
      void onResult(int result, String id);
}
