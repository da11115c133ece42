/*
 * Item click handler for the price alert list. It reads the BoutiqueApp stored on the clicked row,
 * records any treatment and clickback URL, fires the app effect when flagged, then opens the app's
 * detail through AppDetailNavigator.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;
import android.widget.AdapterView;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.common.AppEffects;
import com.evrotia.go.gomarket.core.appgame.base.common.ClickRecorder;

class ContainerItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {
    final PriceAlertContainer container;

    ContainerItemClickListener(PriceAlertContainer container) {
        this.container = container;
    }

    public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
                            int paramInt, long paramLong) {
        Object tag = paramView
                .getTag(com.evrotia.res.IdRes.app_tag);
        BoutiqueApp app = null;
        // A row whose tag is missing or not a BoutiqueApp is ignored.
        if (tag != null && tag instanceof BoutiqueApp) {
            app = (BoutiqueApp) tag;
        }
        if (app != null) {
            // Treatment is recorded only when positive, and the clickback URL only when non-null
            // and non-empty; both are recorded before navigation.
            if (app.info.treatment > 0) {
                ClickRecorder.recordTreatment(app.info.packname, app.info.treatment);
            }
            if (app.info.icbackurl != null && !app.info.icbackurl.equals("")) {
                ClickRecorder.recordClickbackUrl(app.info.packname, app.info.icbackurl);

            }
            if (app.info.effect == 1) {
                AppEffects.onAppClicked(container.getContext(), app.info.packname);
            }
            // paramInt is the AdapterView position, which in a ListView counts header views.
            AppDetailNavigator.openBoutiqueApp(container.getContext(),
                    app, 2, paramInt, true);
        }
    }
}
