/*
 * Gives a recommended-app row pressed feedback and opens its boutique detail on release. It
 * behaves the same as BannerTouchListener, passing the bean's mRecmdId, the owner's source type,
 * umengCtrl true and a show flag of 1.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.MotionEvent;
import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.res.ColorIds;
import com.evrotia.res.DrawableIds2;

class RecommendTouchListener implements View.OnTouchListener {
    
    private final AppDetailInfoBean bean;
    
    private final AppDetailView owner;
    
    private final View view;
    
    private final int position;

    private final BoutiqueApp app;
    
    RecommendTouchListener(AppDetailView owner, View view,BoutiqueApp app, AppDetailInfoBean bean, int position) {
      this.owner = owner;
      this.view = view;
      this.app = app;
      this.bean = bean;
      this.position = position;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Events are claimed by default so that UP arrives here; MOVE returns false so the view's
        // own handling also sees the drag.
        boolean ret = true;
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            view.setBackgroundResource(ColorIds.item_bg);
            ret = false;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundResource(ColorIds.item_bg);
            
            //打开专题详情页
            AppDetailNavigator.openBoutiqueDetail(
                    owner.mContext,
                    app,
                    String.valueOf(bean.mRecmdId),
                    owner.mSourceType,
                    position, true, 1);

        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundResource(DrawableIds2.item_pressed_bg);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setBackgroundResource(ColorIds.item_bg);
        }
        return ret;
    }
}
