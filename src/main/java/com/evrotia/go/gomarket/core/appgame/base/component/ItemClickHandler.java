package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;
import android.widget.AdapterView;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.res.IdRes;

/**
 * Handles taps on list items whose view carries a BoutiqueApp under the app-item tag. It sets the
 * tab view's click lock and posts a DelayedOpenRunnable 350 ms later, which opens the app.
 */
class ItemClickHandler implements AdapterView.OnItemClickListener {
    final TabManageView tabView;

    ItemClickHandler(TabManageView tabManageView) {
        tabView = tabManageView;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Object item = view.getTag(IdRes.app_item_tag);
        if (item != null && item instanceof BoutiqueApp) {
            // While the lock is held, further taps are ignored, so rapid taps open only one app.
            if (tabView.clickLocked) {
                return;
            }
            tabView.clickLocked = true;
            tabView.postDelayed(new DelayedOpenRunnable(this, item), 350L);
        }
    }
}
