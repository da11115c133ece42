/*
 * Turns outcomes from AppsLoader.sendResult into listener calls: arg1 1 passes the bean, arg1 2
 * passes null, and other values are ignored; both pass 0, the request type doLoad handles, as
 * first argument.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.manager;

import android.os.Handler;
import android.os.Message;

class LoaderHandler extends Handler {
    final AppsLoader loader;

    LoaderHandler(AppsLoader appsLoader) {
        this.loader = appsLoader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1:
                loader.notifyListener(0, 1, msg.obj);
                break;
            case 2:
                loader.notifyListener(0, 2, null);
                break;
            default:
                break;
        }
    }
}
