package com.evrotia.go.gomarket.core.appgame.base.component;

import android.text.TextUtils;
import android.view.View;

import com.evrotia.res.DrawableIds2;

/**
 * Same toggle as the description one, applied to the update log; ellipsize state alone tracks
 * whether it is collapsed.
 */
class SummaryToggleListener implements View.OnClickListener {
    
    final AppDetailView owner;
    
    SummaryToggleListener(AppDetailView owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        if (owner.updateLogText.getEllipsize() == null) {
            owner.updateLogText.setMaxLines(4);
            owner.updateLogText.setEllipsize(TextUtils.TruncateAt.END);
            owner.updateLogExpandIcon.setBackgroundResource(DrawableIds2.expand_icon);
        } else {
            owner.updateLogText.setMaxLines(Integer.MAX_VALUE);
            owner.updateLogText.setEllipsize(null);
            owner.updateLogExpandIcon.setBackgroundResource(DrawableIds2.collapse_icon);
        }
    }
}
