/*
 * Opens AppFeedbackActivity for the bean's app, tagging entrance 2 and sending the package name
 * under the appname extra.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Intent;
import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.appgame.base.feedback.AppFeedbackActivity;

class FeedbackClickListener implements View.OnClickListener {
    
    private final AppDetailInfoBean bean;
    final AppDetailView owner;
    
    FeedbackClickListener(AppDetailView owner,AppDetailInfoBean recmdApp) {
        this.owner = owner;
        bean = recmdApp;
    }
    
    @Override
    public void onClick(View v) {
        // No NEW_TASK flag is set, unlike ImageClickListener, so owner.mContext has to be able to
        // start an activity directly.
        Intent it  = new Intent();
        it.setClass(owner.mContext,
                AppFeedbackActivity.class);
        it.putExtra(
                "entrance",
                2);
        it.putExtra(
                "appname",
                bean.mPkgName);
        owner.mContext.startActivity(it);
    }
}
