/*
 * Holds the child views of one inflated row, so getView can rebind a recycled row without
 * repeating its findViewById lookups.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder4 {
	public ImageView iconView;
	public ImageSwitcher iconSwitcher;
	public TextView nameView;
	public TextView sizeView;
	public Button actionButton;
	public TextView statusView;
	public RatingBar ratingBar = null;
	public TextView downloadCountView;
	public ImageView secondIconView;
	public TextView typeView;
	/**
	 * Container around the action button; it gets the same tags and listener as the button, so a
	 * tap anywhere in it acts the same.
	 */
	public RelativeLayout actionContainer;
	
	final BoutiqueAppAdapter4 adapter;
	
	ViewHolder4(BoutiqueAppAdapter4 adapter) {
		this.adapter = adapter;
	}
}
