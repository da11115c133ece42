/*
 * Click handler that passes its stored string to the adapter's openManagement. BoutiqueAppAdapter
 * creates it with the full path of a downloaded APK.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

class ManagementClickListener implements View.OnClickListener
{

    final BoutiqueAppAdapter adapter;

    private final String packageTag;

    ManagementClickListener(BoutiqueAppAdapter adapter, String packageTag)
    {
        this.adapter = adapter;
        this.packageTag = packageTag;
    }

    @Override
    public void onClick(View arg0)
    {
        adapter.openManagement(packageTag);
    }
}
