/*
 * Hands the download request for its bean to the owner's callback handler as a message with what
 * 231 and the bean as obj.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Message;
import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;

class DownloadClickListener4 implements View.OnClickListener {
    
    private final AppDetailInfoBean bean;
    final AppDetailView owner;
    
    DownloadClickListener4(AppDetailView owner, AppDetailInfoBean recmdApp) {
        this.owner = owner;
        bean = recmdApp;
    }
    
    @Override
    public void onClick(View v) {
      // With no handler attached, the click is dropped; otherwise the message is queued and runs
      // later on that handler's looper.
      if (owner.mCallbackHandler != null) {
          Message msg = owner.mCallbackHandler.obtainMessage();  
          msg.what = 231;  
          msg.obj = bean;  
          owner.mCallbackHandler.sendMessage(msg);  
      }
    }
}
