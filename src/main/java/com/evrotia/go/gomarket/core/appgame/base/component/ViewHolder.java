/*
 * Caches the child views of one boutique_app_item row so BoutiqueAppAdapter.getView can rebind a
 * recycled row without looking them up again. The adapter fills the fields right after inflating
 * and stores the holder as the row's tag.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder
{
    final BoutiqueAppAdapter adapter;
    public ImageView icon;
    public ImageView iconBackground;
    public ImageSwitcher imageSwitcher;
    public TextView nameText;
    public Button actionButton;
    public TextView statusText;
    public TextView sizeText;
    public TextView summaryText;

    public ViewHolder(BoutiqueAppAdapter adapter)
    {
        this.adapter = adapter;
    }
}
