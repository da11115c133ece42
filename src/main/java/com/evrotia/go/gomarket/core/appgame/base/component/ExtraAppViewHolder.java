/*
 * Only holds references: the owning adapter, fixed at construction, and the row's views, which the
 * adapter fills in after creating the holder. It has no behaviour of its own.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * ExtraBoutiqueAdapter 一行的视图引用；分组标题行只用 title 和 divider
 */
class ExtraAppViewHolder {
    final ExtraBoutiqueAdapter adapter;

    ImageSwitcher iconSwitcher;
    BurningIcon firstIcon;
    BurningIcon secondIcon;
    TextView title;
    TextView oldPrice;
    TextView price;
    TextView commentsNum;
    TextView downloads;
    TextView typeInfo;
    TextView summary;
    RatingBar rating;
    ImageView divider;

    ExtraAppViewHolder(ExtraBoutiqueAdapter adapter) {
        this.adapter = adapter;
    }
}
