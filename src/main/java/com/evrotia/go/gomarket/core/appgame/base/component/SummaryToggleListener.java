/*
 * Toggles the owner's update log text between a four-line ellipsized preview and full length,
 * switching the expand and collapse icon to match.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.text.TextUtils;
import android.view.View;

import com.evrotia.res.DrawableIds2;

class SummaryToggleListener implements View.OnClickListener {
    
    final AppDetailView owner;
    
    SummaryToggleListener(AppDetailView owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        // The ellipsize setting is the only state kept: null means expanded, so the click
        // collapses to 4 lines; otherwise it removes the limit.
        if (owner.mUpdateLogText.getEllipsize() == null) {
            owner.mUpdateLogText.setMaxLines(4);
            owner.mUpdateLogText.setEllipsize(TextUtils.TruncateAt.END);
            owner.mUpdateLogExpandIcon.setBackgroundResource(DrawableIds2.expand_icon);
        } else {
            owner.mUpdateLogText.setMaxLines(Integer.MAX_VALUE);
            owner.mUpdateLogText.setEllipsize(null);
            owner.mUpdateLogExpandIcon.setBackgroundResource(DrawableIds2.collapse_icon);
        }
    }
}
