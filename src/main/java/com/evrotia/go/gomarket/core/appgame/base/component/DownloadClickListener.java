/*
 * Handles the download button of a free app row, with DownloadModeClickListener choosing between
 * internal and system download. Apps with downloadtype 1 start downloading at once, with update
 * false for internal mode and true for system mode. Any other downloadtype opens the detail screen
 * instead.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.utils.DownloadModeClickListener;

class DownloadClickListener extends DownloadModeClickListener
{

    final BoutiqueAppAdapter adapter;

    private final BoutiqueApp app;

    private final int position;

    DownloadClickListener(BoutiqueAppAdapter adapter, BoutiqueApp app, int position)
    {
        this.adapter = adapter;
        this.app = app;
        this.position = position;
    }

    @Override
    public void onInternalDownload(View view)
    {
        // 下载方式：直接下载
        if (app.info.downloadtype == 1)
        {
            // The 0-based row position becomes 1-based here. openAppDetail does this shift itself,
            // so it receives the raw position.
            adapter.startDownload(app, position + 1, false);
        }
        else
        {
            adapter.openAppDetail(app, position);
        }
    }

    @Override
    public void onSystemDownload(View view)
    {
        // 下载方式：直接下载
        if (app.info.downloadtype == 1)
        {
            adapter.startDownload(app, position + 1, true);
        }
        else
        {
            adapter.openAppDetail(app, position);
        }
    }
}
