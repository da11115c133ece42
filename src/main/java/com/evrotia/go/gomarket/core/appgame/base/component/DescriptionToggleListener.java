/*
 * Toggles the owner's description text between a four-line ellipsized preview and full length,
 * switching the expand and collapse icon to match.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.text.TextUtils;
import android.view.View;

import com.evrotia.res.DrawableIds2;

class DescriptionToggleListener implements View.OnClickListener {
    
    final AppDetailView owner;
    
    DescriptionToggleListener(AppDetailView owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        // The ellipsize setting is the only state kept: null means expanded, so the click
        // collapses the text; otherwise it expands it.
        if (owner.mDetailText.getEllipsize() == null) {
            owner.mDetailText.setMaxLines(4);
            owner.mDetailText.setEllipsize(TextUtils.TruncateAt.END);
            owner.mDetailExpandIcon.setBackgroundResource(DrawableIds2.expand_icon);
        } else {
            owner.mDetailText.setMaxLines(Integer.MAX_VALUE);
            owner.mDetailText.setEllipsize(null);
            owner.mDetailExpandIcon.setBackgroundResource(DrawableIds2.collapse_icon);
        }
    }
}
