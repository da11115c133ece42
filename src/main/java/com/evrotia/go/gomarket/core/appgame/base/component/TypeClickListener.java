/*
 * Click handler for a category row's button. It opens the list for the entry's typeInfo with the
 * same LoadManager.showTypeList call and fixed arguments that AppItemClickListener uses for type 1
 * items.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;

class TypeClickListener implements View.OnClickListener
{

    final BoutiqueAppAdapter adapter;

    private final BoutiqueApp app;

    TypeClickListener(BoutiqueAppAdapter adapter, BoutiqueApp app)
    {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onClick(View arg0)
    {
        LoadManager.showTypeList(app.typeInfo.typeid, app.typeInfo.name, -1, true, -1, -1, null);
    }

}
