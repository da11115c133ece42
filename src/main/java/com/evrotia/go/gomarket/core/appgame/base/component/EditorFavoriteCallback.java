/*
 * Forwards loader results of type 1003 to the container's handler as message 2005, carrying the
 * same result object. Other result types are ignored.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Message;

import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

class EditorFavoriteCallback implements LoadListener {
	
    final EditorFavoriteContainer container;
    
	EditorFavoriteCallback(EditorFavoriteContainer container) {
		this.container = container;
    }

    @Override
    public void onResult(int what, int arg1, Object obj) {
        if (what == 1003) {
            Message msg = new Message();
            msg.what = 2005;
            msg.obj = obj;
            container.handler.enqueueMessage(msg);
        }
    }

}
