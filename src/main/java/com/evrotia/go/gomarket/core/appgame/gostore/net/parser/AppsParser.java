/*
 * Reads an app list reply from a DataInputStream into an AppsBean. The reply is an int length and,
 * when it is positive, a skipped timestamp, a counted run of app records, and a counted run of
 * control pairs. Fields carry no tags, so the reads must stay in the exact order the sender writes
 * them; moving one read shifts every value after it. Any exception stops parsing, and the partly
 * filled bean is still returned. A null stream yields null, and the stream is not closed here, so
 * the caller still owns it.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net.parser;

import android.util.Log;

import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.BaseBean;

import java.io.DataInputStream;
import java.util.HashMap;

public class AppsParser extends BaseParser {

    public BaseBean parse(DataInputStream stream) {
        AppsBean bean = null;
        if (stream != null) {
            bean = new AppsBean();
            try {
            	// The length is only tested for being positive; it is not stored and does not
            	// limit how many bytes are read afterwards.
            	int length = stream.readInt();
                if (length > 0) {
                    // timestamp, not used
                    stream.readLong();
                    int listElementCount = stream.readInt();
                    for (int i = 0; i < listElementCount; i++) {
                        // AppBean is an inner class, so each record is created through the bean
                        // instance that will hold it.
                        AppBean listElementBean = bean.new AppBean();
                        listElementBean.mAppId = stream.readInt();
                        listElementBean.mICallBackUrl = stream.readUTF();
                        listElementBean.mXdeltaUrl = stream.readUTF();
                        listElementBean.mAppDeltaSize = stream.readUTF();
                        if (listElementBean.mXdeltaUrl == null || listElementBean.mXdeltaUrl.equals("")) {
                            listElementBean.mIsXdelta = 1;
                        }
                        else {
                        	listElementBean.mIsXdelta = 0;
                        	Log.v("AppsParser", "-----\tbean.mIsXdelta = 0");
                        }
                        listElementBean.mUpdateLog = stream.readUTF();
                        listElementBean.mSource = stream.readInt();
                        listElementBean.mCallbackUrl = stream.readUTF();
                        listElementBean.mPkgName = stream.readUTF();
                        listElementBean.mUpdateTime = stream.readUTF();
                        listElementBean.mAppSize = stream.readUTF();
                        listElementBean.mVersionName = stream.readUTF();
                        
                        // The url map is built only for a positive count; with zero or a negative
                        // count no pairs are read and mUrlMap is not assigned here. A repeated id
                        // keeps the last url read, so two pairs with id 5 leave one entry.
                        listElementBean.mUrlNum = stream.readInt();
                        if (listElementBean.mUrlNum > 0) {
                            listElementBean.mUrlMap = new HashMap<Integer, String>();
                            for (int num = listElementBean.mUrlNum; num > 0; num--) {
                                int id = stream.readInt();
                                String url = stream.readUTF();
                                listElementBean.mUrlMap.put(id, url);
                            }
                        }
                        bean.mListBeans.add(listElementBean);
                    }
                    // The control pairs follow straight after the last record: an int parent id
                    // and one byte each. A later duplicate id overwrites the earlier byte.
                    bean.mControlNum = stream.readInt();
                    if (bean.mControlNum > 0) {
                        bean.mControlcontrolMap = new HashMap<Integer, Byte>();
                        for (int num = bean.mControlNum; num > 0; num--) {
                            int parentId = stream.readInt();
                            byte isUpdate = stream.readByte();
                            bean.mControlcontrolMap.put(parentId, isUpdate);
                        }
                    } 
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }	

}
