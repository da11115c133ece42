package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;
import android.widget.AdapterView;

import com.evrotia.R;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;
import com.evrotia.go.gomarket.core.appgame.base.statistics.PackageCallbackHelper;

/**
 * Opens the detail page for the tapped app row after recording the row's promotion data. The app
 * is read from the view's app_tag, so rows without it, such as headers, do nothing.
 */
class ExtraItemClickListener implements AdapterView.OnItemClickListener {
    final NewExtraContainer container;

    ExtraItemClickListener(NewExtraContainer newExtraContainer) {
        this.container = newExtraContainer;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        BoutiqueApp obj = null;
        Object tag = view.getTag(R.id.app_tag);
        if (tag != null && (tag instanceof BoutiqueApp)) {
            obj = (BoutiqueApp) tag;
        }
        if (obj != null) {
            // A treatment value is saved against the package only when positive, and a callback
            // URL only when non-empty.
            if (obj.info.treatment > 0) {
                PackageCallbackHelper.saveTreatment(obj.info.packname, obj.info.treatment);
            }
            if (obj.info.icbackurl != null && !obj.info.icbackurl.equals("")) {
                PackageCallbackHelper.saveCallbackUrl(obj.info.packname, obj.info.icbackurl);
            }
            if (obj.info.effect == 1) {
                // Recording the click makes the adapter stop the burning animation for this
                // package on later binds.
                AppStatsHelper.markEffectClicked(this.container.getContext(), obj.info.packname);
            }
            AppDetailNavigator.openBoutiqueApp(this.container.getContext(), obj, 2, position, true);
        }
    }
}
