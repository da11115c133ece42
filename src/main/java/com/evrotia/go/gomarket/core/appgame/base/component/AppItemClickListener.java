/*
 * Handles taps on list items in an EditorFavoriteContainer by reading the BoutiqueApp stored on
 * the row view. It first records the app's treatment value and callback URL with
 * PackageCallbackHelper. It then opens a type list for type 1 items or the app detail screen for
 * type 2 items; other types only get the recording step.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;
import android.widget.AdapterView;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;
import com.evrotia.go.gomarket.core.appgame.base.statistics.PackageCallbackHelper;
import com.evrotia.res.IdRes;

class AppItemClickListener implements AdapterView.OnItemClickListener {
	final EditorFavoriteContainer container;

	AppItemClickListener(EditorFavoriteContainer container) {
		this.container = container;
	}
	
	@Override
    public void onItemClick(AdapterView parent, View v, int p, long idx)
    {
        // BoutiqueAppAdapter.getView stores each row's BoutiqueApp under this tag, and rows
        // without it are ignored.
        Object tag = v.getTag(IdRes.app_data_tag);

        BoutiqueApp app = null;

        if (tag != null && tag instanceof BoutiqueApp)
        {
            app = (BoutiqueApp) tag;
        }

        if (app != null)
        {
            // Treatment is saved only when positive; zero or negative values are not passed on.
            if (app.info.treatment > 0)
            {
                PackageCallbackHelper.saveTreatment(app.info.packname, app.info.treatment);
            }

            if (app.info.icbackurl != null && !app.info.icbackurl.equals(""))
            { 
                PackageCallbackHelper.saveCallbackUrl(app.info.packname, app.info.icbackurl);
            }

            if (app.type == 1)
            {
                LoadManager.showTypeList(app.typeInfo.typeid, app.typeInfo.name, -1, true, -1, -1, null);
            }
            else if (app.type == 2)
            {
                // The raw 0-based position p is passed here, whereas the adapter's openAppDetail
                // passes pos + 1.
                AppDetailNavigator.openBoutiqueApp(container.getContext(), app, 2, p, true);
            }
        }
    }

}
