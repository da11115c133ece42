/*
 * Runs app-list page loads for the loader framework and opens app details for a clicked
 * BoutiqueApp. Key 1001 first cancels the current PageLoadTask, so its late results are not
 * reported, then replaces it with a new task built from the Bundle's typeId, pageId and
 * startIndex. Key 1002 only cancels the current task.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Context;
import android.os.Bundle;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.component.AppDetailNavigator;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.AsyncLoader;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

import java.util.ArrayList;

public class ThemeAppLoader extends AsyncLoader {

    private PageLoadTask task = null;

    public ThemeAppLoader( Context context, LoadListener listener ) {
        super( context, listener );
    }

    @Override
    protected Object doLoad( int key, Object data ) {
        if ( key == 1001 ) {
            if ( task != null ) {
                task.cancel();
            }
            Bundle args = (Bundle) data;
            int typeId = args.getInt( "typeId" );
            int pageId = args.getInt( "pageId" );
            int startIndex = args.getInt( "startIndex" );
            task = new PageLoadTask( this, typeId, pageId, startIndex );
            // run only queues the HTTP request, so doLoad returns null at once and the page
            // arrives later through the task's call to notifyListener.
            task.run();
        } else if ( key == 1002 ) {
            if ( task != null ) {
                task.cancel();
            }
        }
        return null;
    }

    public void startDetail( Context context, BoutiqueApp app, ArrayList appids, ArrayList pics,
            ArrayList icons, ArrayList downloadUrls ) {
        // A null app opens nothing, and the lists are passed on as given.
        if ( app != null ) {
            AppDetailNavigator.startWallpaperDetail( context, 2, app.name, app.info.appid, appids,
                    pics, icons, downloadUrls );
        }
    }
}
