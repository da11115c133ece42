/*
 * Opens AppDetailImageActivity over the owner's full-size image list, starting at this thumbnail's
 * index.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Intent;
import android.view.View;

class ImageClickListener implements View.OnClickListener {
    
    final AppDetailView owner;
    private final int position;
    
    /**
     * i is the thumbnail's index in mAppDetail.mLargePicUrls, so tapping the third image passes 2.
     */
    ImageClickListener(AppDetailView owner, int i) {
        this.owner = owner;
        position = i;
    }
    
     @Override
        public void onClick(View v) {
         // NEW_TASK is set because owner.mContext may not be an activity; position becomes the
         // starting image index.
         Intent it = new Intent();
         it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         it.setClass(owner.mContext, AppDetailImageActivity.class);
         it.putExtra("scanImageIds",
                 owner.mAppDetail.mLargePicUrls);
         it.putExtra("scanImageCurIndex", position);
         owner.mContext.startActivity(it);
        }
}
