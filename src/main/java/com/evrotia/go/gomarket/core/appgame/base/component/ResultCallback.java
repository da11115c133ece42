/*
 * Load listener that bridges loader results to the container's handler. Only task 1003 results are
 * passed on, wrapped as message 2005 with the result, possibly null, as its object.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Message;

import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

class ResultCallback implements
        LoadListener {
    final PriceAlertContainer container;

    ResultCallback(PriceAlertContainer container) {
        this.container = container;
    }

    @Override
    public void onResult(int taskId, int state, Object result) {
        if (taskId == 1003) {
            Message message = new Message();
            message.what = 2005;
            message.obj = result;
            container.handler.enqueueMessage(message);
        }
    }
}
