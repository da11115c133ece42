/*
 * Waits one minute on its own thread, then makes the single retry of a failed first upload. It
 * calls doUpload with isFirstTry false, so another failure saves the records rather than retrying.
 */
package com.sytadex.vos.cloud.statistic.upload;

import com.sytadex.vos.cloud.advert.AdvertKey;
import com.evrotia.download.log.Log;

import java.util.List;

class RetryThread extends Thread {

    private final ReportUploader uploader;
    private final List records;
    private final AdvertKey callback;

    RetryThread(ReportUploader uploader,AdvertKey callback,List records) {
        this.uploader=uploader;
        this.callback=callback;
        this.records=records;
    }

    @Override
    public void run() {
        try {
            // 一分钟后重试一次
        	Log.i("cloudtest", "--------------初次上传失败，一分钟后开始重传  >>>   ");
            Thread.sleep(1 * 60 * 1000);
            uploader.doUpload(callback,records, false);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
