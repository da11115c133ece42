/*
 * Opens MoreRecommendedAppsActivity for the bean's package name.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Intent;
import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;

class MoreAppsClickListener implements View.OnClickListener {
    
    final AppDetailView owner;
    private final AppDetailInfoBean bean;
    
    MoreAppsClickListener(AppDetailView owner, AppDetailInfoBean recmdApp) {
        this.owner = owner;
        bean = recmdApp;
    }
    
    @Override
    public void onClick(View v) {
        String pkgname = bean.mPkgName;
        // A null or empty package name makes the click do nothing, because the target screen gets
        // only package_name.
        if (pkgname == null || "".equals(pkgname)) {
            return;
        }
        // No NEW_TASK flag is set, so owner.mContext has to be able to start an activity directly.
        Intent intent = new Intent(owner.mContext, MoreRecommendedAppsActivity.class);
        intent.putExtra("package_name", pkgname);
        owner.mContext.startActivity(intent);
    }
}
