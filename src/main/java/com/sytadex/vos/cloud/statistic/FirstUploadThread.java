/*
 * Makes the first upload attempt for a merged batch of statistic records on a background thread,
 * passing the records and the key to the ReportUploader singleton.
 */
package com.sytadex.vos.cloud.statistic;

import com.sytadex.vos.cloud.advert.AdvertKey;
import com.sytadex.vos.cloud.statistic.upload.ReportUploader;
import com.evrotia.download.log.Log;

import java.util.List;

class FirstUploadThread extends Thread {

    private final List records;
    private final AdvertKey callback;

    FirstUploadThread(List records,AdvertKey callback) {
        this.records = records;
        this.callback=callback;
    }

    @Override
    public void run() {	
    	Log.i("cloudtest", "--------初次尝试上传>>>   "+records.toString());
    	
        // This blocks on the HTTP request, and StatisticManager.context must already be set,
        // because the uploader singleton is built from it.
        ReportUploader.getInstance(StatisticManager.context).upload(callback,records);
       
    }
}
