/*
 * Click listener for one tag in the wallpaper horizontal scroll view. It finds the tag's index in
 * the list and, if that index differs from the selected position, stores it and notifies the
 * listener.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

import java.util.ArrayList;

class WallpaperTagClickListener implements View.OnClickListener {
    final WallPaperDetailHorizontalScrollView scrollView;

    private final ArrayList tags;

    private final String tag;

    WallpaperTagClickListener(WallPaperDetailHorizontalScrollView scrollView,
            ArrayList tags, String tag) {
        this.scrollView = scrollView;
        this.tags = tags;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        // A tag missing from the list gives -1, which then becomes the selected position. Tapping
        // the already selected tag again does nothing.
        int index = tags.indexOf(tag);
        if (index != scrollView.mSelectedPosition) {
            scrollView.mSelectedPosition = index;
            if (scrollView.mListener != null) scrollView.mListener.onPositionSelected(index);
        }
    }
}
