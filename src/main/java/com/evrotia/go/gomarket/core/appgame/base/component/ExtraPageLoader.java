/*
 * Runs page loads for the extra list on top of AsyncLoader. Request 1001 starts a fetch from a
 * Bundle, and 1002 cancels the latest one. Results reach the listener only through notifyListener
 * calls made by the fetch task and its callback.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.os.Bundle;

import com.evrotia.go.gomarket.core.appgame.gostore.loader.AsyncLoader;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

public class ExtraPageLoader extends AsyncLoader {
    private ExtraPageFetchTask mRequest = null;
    Context mcontext = null;

    public ExtraPageLoader(Context context, LoadListener callback) {
        super(context, callback);
        this.mcontext = context;
    }

    /**
     * For 1001 the Bundle must hold typeId, currentPage and startIndex. Each 1001 replaces
     * mRequest, so 1002 cancels only the most recent fetch. Always returns null.
     */
    @Override
    protected Object doLoad(int type, Object data) {
        if (type == 1001) {
            Bundle bundle = (Bundle) data;
            int typeId = bundle.getInt("typeId");
            this.mRequest = new ExtraPageFetchTask(this, typeId, bundle.getInt("currentPage"), bundle.getInt("startIndex"));
            this.mRequest.run();
        } else if (type == 1002 && this.mRequest != null) {
            this.mRequest.cancel();
        }
        return null;
    }
}
