package com.evrotia.go.gomarket.core.appgame.base.component;

import android.text.TextUtils;
import android.view.View;

import com.evrotia.res.DrawableIds2;

/**
 * Ellipsize being null means the text is expanded, so a click collapses it to four lines;
 * otherwise it expands fully.
 */
class DescriptionToggleListener implements View.OnClickListener {
    
    final AppDetailView owner;
    
    DescriptionToggleListener(AppDetailView owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        if (owner.detailText.getEllipsize() == null) {
            owner.detailText.setMaxLines(4);
            owner.detailText.setEllipsize(TextUtils.TruncateAt.END);
            owner.detailExpandIcon.setBackgroundResource(DrawableIds2.expand_icon);
        } else {
            owner.detailText.setMaxLines(Integer.MAX_VALUE);
            owner.detailText.setEllipsize(null);
            owner.detailExpandIcon.setBackgroundResource(DrawableIds2.collapse_icon);
        }
    }
}
