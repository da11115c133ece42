/*
 * Handles the network reply for a batch of image requests. Each returned image's bytes are saved
 * to its icon cache file when storage is ready, then decoded into a bitmap. The bitmap goes into
 * the BitmapHolder registered in cache.holders under the image URL, and cache.handler gets a what
 * 0 message. On a network error, each requested key that has a holder gets a what 1 message
 * instead. keys is read only on the error path; the success path finds holders by the URLs in the
 * reply.
 */
package com.evrotia.go.gomarket.core.appgame.gostore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.sytadex.utils.net.ConnectListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.BaseBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.ImageData;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.ImagesBean;
import com.evrotia.go.gomarket.core.appgame.gostore.util.ApkFileChecker;
import com.evrotia.go.gomarket.core.appgame.gostore.util.StorageState;
import com.evrotia.go.gomarket.core.statistics.ClickStatistics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 异步网络请求回调
 */
class ImageLoadCallback implements ConnectListener {

    final ImageCache cache;
    /**
     * Cache keys of the images in this request, used only to notify each waiting holder when the
     * request fails.
     */
    private final List keys;

    ImageLoadCallback(ImageCache c, List k) {
        cache = c;
        keys = k;
    }

    @Override
    public void onStart(HttpRequest net) {
    }

    @Override
    public void onFinish(HttpRequest net, HttpResponse core) {
        // Only responses of type 2 are processed; any other type leaves the holders without a
        // message.
        if (core.getResponseType() == 2) {
            ArrayList dataList = (ArrayList) core.getData();
            if (dataList != null) {
                int listSize = dataList.size();
                for (int i = 0; i < listSize; i++) {
                    BaseBean oneData = (BaseBean) dataList.get(i);
                    if (oneData instanceof ImagesBean) {
                        ImagesBean imageList = (ImagesBean) oneData;
                        if (imageList != null && imageList.mImageList != null) {
                            int imageListSize = imageList.mImageList.size();
                            for (int j = 0; j < imageListSize; j++) {
                                ImageData oneImageData = (ImageData) imageList.mImageList.get(j);
                                if (oneImageData != null && oneImageData.imageData != null) {
                                    if (oneImageData.imageData.length == oneImageData.imageData.length) {
                                        // The cache file is written only when storage is ready,
                                        // and the size record is updated only after a successful
                                        // save; decoding below happens either way, so the image
                                        // still reaches its holder without storage.
                                        if (StorageState.isStorageReady(cache.context)) {
                                            if (ApkFileChecker.saveToFile(oneImageData.imageData, ImageCache.getFilePath(oneImageData.imageUrl))) {
                                                //将文件大小记录到缓存大小记录表里，更新缓存
                                                cache.touch(oneImageData.imageUrl);
                                                cache.recordSize(oneImageData.imageUrl, oneImageData.imageData.length);
                                            }
                                        }
                                        BitmapFactory.Options opts = new BitmapFactory.Options();
                                        opts.inPurgeable = true;
                                        // RGB_565 stores 2 bytes per pixel instead of 4, so a
                                        // 100x100 icon takes 20,000 bytes rather than 40,000;
                                        // inPurgeable lets the system reclaim the pixel memory.
                                        opts.inPreferredConfig = Bitmap.Config.RGB_565;
                                        // decodeByteArray returns null for bytes it cannot decode;
                                        // the holder then receives null and the what 0 message is
                                        // still sent.
                                        Bitmap image = BitmapFactory.decodeByteArray(oneImageData.imageData, 0, oneImageData.imageData.length, opts);
                                        // The raw bytes are dropped once decoded so the bean no
                                        // longer holds them.
                                        oneImageData.imageData = null;
                                        if (cache.holders != null && cache.handler != null) {
                                            // Only a holder still registered for this URL is
                                            // updated; an image nobody is waiting for is cached on
                                            // disk but not delivered.
                                            BitmapHolder holder = cache.holders.get(oneImageData.imageUrl);
                                            if (holder != null) {
                                                holder.setBitmap(image);
                                                Message msg = cache.handler.obtainMessage();
                                                msg.what = 0; //加载成功
                                                msg.obj = holder;
                                                cache.handler.sendMessage(msg);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onException(HttpRequest net, int errorType) {
        //加载的数据错误
        ClickStatistics.recordNetError(cache.context, net, errorType);
        // The error is recorded first, so it is counted even when there are no holders or keys to
        // notify.
        if (cache.holders == null || keys == null) {
            return;
        }
        //加载失败
        for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            BitmapHolder holder = cache.holders.get(key);
            if (holder != null && cache.handler != null) {
                Message msg = cache.handler.obtainMessage();
                msg.what = 1; //加载失败
                msg.obj = holder;
                cache.handler.sendMessage(msg);
            }
        }
    }
}
