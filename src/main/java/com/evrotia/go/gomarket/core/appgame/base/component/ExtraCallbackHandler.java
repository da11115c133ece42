/*
 * Passes loader results onto the container's message queue, so the list is updated through
 * ExtraMessageHandler and not on the loader's callback thread.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Message;

import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

class ExtraCallbackHandler implements LoadListener {
    final NewExtraContainer container;

    ExtraCallbackHandler(NewExtraContainer newExtraContainer) {
        this.container = newExtraContainer;
    }

    @Override
    public void onResult(int type, int args1, Object data) {
        // Only result type 1003 is forwarded, as message 2005. On a failure the data is null, and
        // the handler then only clears the loading state.
        if (type == 1003) {
            Message msg = new Message();
            msg.what = 2005;
            msg.obj = data;
            this.container.mHandler.enqueueMessage(msg);
        }
    }
}
