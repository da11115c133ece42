/*
 * TimerTask that, each time it fires, uploads ad statistics under code "23" together with the
 * app's statistics info; AppCoreService schedules it one minute after creation and then hourly.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.content.Context;

import com.sytadex.statistics.ad.AdStatisticsManager;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;

import java.util.TimerTask;

class PeriodicStatsTask extends TimerTask {
    private Context context;

    public PeriodicStatsTask(Context context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.util.TimerTask#run()
     */
    @Override
    public void run() {
        AdStatisticsManager.getInstance(context).upload(String.valueOf(23),
                AppUtils.getStatisticsInfo(context), false);
    }

}
