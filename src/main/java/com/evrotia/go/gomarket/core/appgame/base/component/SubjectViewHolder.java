/*
 * Holds the widgets of one two-cell row so SpecialSubjectAdapter can refill a recycled row without
 * looking its views up again. Fields without the 2 suffix belong to the left cell, and those with
 * it belong to the right cell. The adapter fills all twelve widgets in one chained call, since
 * each setter returns the holder. Any getter returns null for a widget that was never set.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * ViewHolder
 */
class SubjectViewHolder {

    private ImageView badge;

    private ImageView badge2;

    /**
     * The list view of the row, given at construction.
     */
    final SpecialSubjectListView listView;

    private ImageView icon;

    private ImageView icon2;

    private TextView name;

    private TextView name2;

    private TextView price;

    private TextView price2;

    private RatingBar rating;

    private RatingBar rating2;

    private TextView size;

    private TextView size2;

    SubjectViewHolder(SpecialSubjectListView listView2) {
        super();
        this.listView = listView2;
    }

    public ImageView getBadge() {
        return badge;
    }

    public ImageView getBadge2() {
        return badge2;
    }

    public ImageView getIcon() {
        return icon;
    }

    public ImageView getIcon2() {
        return icon2;
    }

    public TextView getName() {
        return name;
    }

    public TextView getName2() {
        return name2;
    }

    public TextView getPrice() {
        return price;
    }

    public TextView getPrice2() {
        return price2;
    }

    public RatingBar getRating() {
        return rating;
    }

    public RatingBar getRating2() {
        return rating2;
    }

    public TextView getSize() {
        return size;
    }

    public TextView getSize2() {
        return size2;
    }

    /**
     * Setters are package-private, so only code in this package fills the holder; each returns
     * this for chaining.
     */
    SubjectViewHolder setBadge(ImageView badge) {
        this.badge = badge;
        return this;
    }

    SubjectViewHolder setBadge2(ImageView badge2) {
        this.badge2 = badge2;
        return this;
    }

    SubjectViewHolder setIcon(ImageView icon) {
        this.icon = icon;
        return this;
    }

    SubjectViewHolder setIcon2(ImageView icon2) {
        this.icon2 = icon2;
        return this;
    }

    SubjectViewHolder setName(TextView name) {
        this.name = name;
        return this;
    }

    SubjectViewHolder setName2(TextView name2) {
        this.name2 = name2;
        return this;
    }

    SubjectViewHolder setPrice(TextView price) {
        this.price = price;
        return this;
    }

    SubjectViewHolder setPrice2(TextView price2) {
        this.price2 = price2;
        return this;
    }

    SubjectViewHolder setRating(RatingBar rating) {
        this.rating = rating;
        return this;
    }

    SubjectViewHolder setSize(TextView size) {
        this.size = size;
        return this;
    }

    /**
     * The parameter lacks the 2 suffix, but it fills the right cell's rating field.
     */
    SubjectViewHolder setRating2(RatingBar rating) {
        rating2 = rating;
        return this;
    }

    /**
     * The parameter lacks the 2 suffix, but it fills the right cell's size field.
     */
    SubjectViewHolder setSize2(TextView size) {
        size2 = size;
        return this;
    }
}
