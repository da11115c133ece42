/*
 * Applies messages for an EditorFavoriteContainer: 2002 only stops loading, while 2005 appends a
 * page of apps from an AppListResult. A page is accepted only if it came from the container's
 * current loader and is exactly the next page. The page counters, app list and adapter are then
 * updated together.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Message;
import android.util.Log;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.utils.MessageHandler;

import java.util.Iterator;

class EditorFavoriteHandler extends MessageHandler {

	final EditorFavoriteContainer container;
	
	EditorFavoriteHandler(EditorFavoriteContainer container) {
	    this.container = container;
	}
	
	@Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 2002:
            {
                container.stopLoading();
            }
                break;
            /**
             * 收到此消息后，更新App_Game列表
             */
            case 2005:
            {
            	// Loading is ended before the result is checked, so a rejected or empty page still
            	// clears the loading state.
            	container.progressParams = false;
                
                container.stopLoading();
                
                Object obj = msg.obj;
                
                if (obj != null && obj instanceof AppListResult)
                {
                    AppListResult bean = (AppListResult) obj;

                    if (bean.apps != null && bean.apps.size() > 0)
                    {
                        // Stale or out-of-order pages are dropped. For example, with currentPage
                        // 2, only pageId 3 from the same loader object is added.
                        if (container.loader != bean.requestTag || container.currentPage + 1 != bean.pageId)
                        {
                            Log.e("EditorFavoriteContainer", "mCurrentPage = " + container.currentPage + "  mbean.pageid = "
                                    + bean.pageId);
                            return;
                        }

                        // loadedRatio holds the total page count, which the scroll listener
                        // compares with currentPage to detect the end of the list.
                        container.loadedRatio = bean.totalPage;

                        container.currentPage = bean.pageId;

                        for (Iterator it = bean.apps.iterator(); it.hasNext();)
                        {
                            container.appList.add((BoutiqueApp) it.next());
                        }

                        // This is the average number of entries per page; for example, 40 entries
                        // after page 2 gives 20.0. The scroll listener starts the next load half a
                        // page before the end.
                        container.itemsPerPage = container.appList.size() * 1.0 / container.currentPage;

                        // The adapter receives the whole accumulated list each time, not only the
                        // new page.
                        container.adapter.setData(container.appList);
                        container.adapter.notifyDataSetChanged();
                        
                        container.LauncherCallbacks = false;
                    }
                }
            }
                break;
        }
    }

}
