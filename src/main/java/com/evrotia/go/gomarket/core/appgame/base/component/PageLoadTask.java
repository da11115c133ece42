/*
 * Loader that turns task 1001 into a PageFetchRunnable run on the calling thread; the task's
 * Bundle carries typeId, currentPage and startIndex. Task 1002 cancels the latest such runnable.
 * Results reach the listener through notifyListener from the runnable, never through doLoad's
 * return value.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.os.Bundle;

import com.evrotia.go.gomarket.core.appgame.gostore.loader.AsyncLoader;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

public class PageLoadTask extends AsyncLoader {

    private PageFetchRunnable pageTask = null;

    public PageLoadTask(Context paramContext,
                        LoadListener paramLoadListener) {
        super(paramContext, paramLoadListener);
    }

    @Override
    protected Object doLoad(int paramInt, Object paramObject) {
        if (paramInt == 1001) {
            Bundle bundle = (Bundle) paramObject;
            // A missing key reads as 0 from Bundle.getInt.
            int typeId = bundle.getInt("typeId");
            int currentPage = bundle.getInt("currentPage");
            int startIndex = bundle.getInt("startIndex");
            pageTask = new PageFetchRunnable(this, typeId,
                    currentPage, startIndex);
            pageTask.run();
        } else if (paramInt == 1002) {
            if (pageTask != null) {
                pageTask.cancel();
            }
        }
        return null;
    }

}
