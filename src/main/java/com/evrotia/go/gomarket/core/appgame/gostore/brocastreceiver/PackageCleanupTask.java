/*
 * Refreshes the cached signature and then the update MD5 for one package on a new thread. The
 * thread starts from the constructor, so constructing the task is all a caller does. The two cache
 * calls always run in that order on the same thread.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.brocastreceiver;

import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.base.utils.AppSignatureCache;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUpdateMd5Cache;

class PackageCleanupTask implements Runnable {
    private Context context = null;
    private String packageName = null;

    public PackageCleanupTask (Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        new Thread(this).start();
    }

    @Override
    public void run () {
        AppSignatureCache.fetchSignature(context, packageName);
        AppUpdateMd5Cache.computeMd5(context, packageName);
    }
}
