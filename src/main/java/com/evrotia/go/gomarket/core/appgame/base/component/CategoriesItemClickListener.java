/*
 * Handles a tap on a category grid cell. The cell's AppInfo2 comes from the view tag under
 * IdRes.grid_item_info, not from the position, and only items of type 0 start a load.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;
import android.widget.AdapterView;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppInfo2;
import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;
import com.evrotia.res.IdRes;

class CategoriesItemClickListener implements AdapterView.OnItemClickListener {
    final CategoriesContainer container;

    CategoriesItemClickListener(CategoriesContainer container2) {
        this.container = container2;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AppInfo2 item = null;
        // Nothing happens until the container has a categories list, even if the tapped view
        // carries a tag.
        if (this.container.categories != null) {
            Object appTag = view.getTag(IdRes.grid_item_info);
            // A missing tag or a tag of another type leaves item null, so the tap is ignored.
            if (!(appTag == null || !(appTag instanceof AppInfo2))) {
                item = (AppInfo2) appTag;
            }
            if (item != null) {
                switch (item.type) {
                    case 0:
                        LoadManager.load(item.id, item.name, -1, true, -1, -1, null);
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
