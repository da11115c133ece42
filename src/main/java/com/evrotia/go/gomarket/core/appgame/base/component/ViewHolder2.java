/*
 * Holds the views of both slots in one two-app row so the adapter looks them up once per inflated
 * row. The featured icon and status text fields stay null until their stubs are first inflated.
 * resetViews returns a recycled row to its default state before each bind.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrotia.res.DrawableIds2;

public class ViewHolder2 {

	public View firstView;
	public ViewStub firstBurningStub;
	public BurningIcon firstMainIcon;
	public BurningIcon firstBackIcon;
	public ImageSwitcher firstImageSwitcher;
	public TextView firstNameText;
	public RatingBar firstRating;
	public TextView firstStatusText;
	public ViewStub firstTextStub;
	public ImageView firstFeaturedIcon;
	public View secondView;
	public ViewStub secondBurningStub;
	public BurningIcon secondMainIcon;
	public BurningIcon secondBackIcon;
	public ImageSwitcher secondImageSwitcher;
	public TextView secondNameText;
	public RatingBar secondRating;
	public TextView secondStatusText;
	public ViewStub secondTextStub;
	public ImageView secondFeaturedIcon;
	final BoutiqueAppAdapter2 adapter;
	
	public ViewHolder2(BoutiqueAppAdapter2 adapter)
	{
		this.adapter = adapter;
	}

	public void resetViews() {
		// A hidden name text marks a slot that was last bound as empty, which the adapter made
		// transparent, so the item background is restored here.
		if ((firstNameText.getVisibility()) != View.VISIBLE) {
			firstView.setBackgroundResource(DrawableIds2.app_item_bg);
		}

		if (firstFeaturedIcon != null) {
			firstFeaturedIcon.setVisibility(View.VISIBLE);
		}

		// Frames and padding are reset on both switcher children, because either child may have
		// been showing a burning icon.
		firstMainIcon.setRunning(false);
		firstMainIcon.setPadding(0, 0, 0, 0);

		firstBackIcon.setRunning(false);
		firstBackIcon.setPadding(0, 0, 0, 0);

		firstImageSwitcher.setVisibility(View.VISIBLE);
		firstNameText.setVisibility(View.VISIBLE);
		firstRating.setVisibility(View.VISIBLE);
		if (firstStatusText != null) {
			// GONE collapses the status text. getView shows it again only for apps that are
			// downloading.
			firstStatusText.setVisibility(View.GONE);
		}

		if ((secondNameText.getVisibility()) != View.VISIBLE) {
			secondView.setBackgroundResource(DrawableIds2.app_item_bg);
		}
		// The badge is made visible again in case an empty-slot bind hid it. Its image is still
		// cleared or reloaded in getView.
		if (secondFeaturedIcon != null) {
			secondFeaturedIcon.setVisibility(View.VISIBLE);
		}

		secondMainIcon.setRunning(false);
		secondMainIcon.setPadding(0, 0, 0, 0);

		secondBackIcon.setRunning(false);
		secondBackIcon.setPadding(0, 0, 0, 0);

		secondImageSwitcher.setVisibility(View.VISIBLE);
		secondNameText.setVisibility(View.VISIBLE);
		secondRating.setVisibility(View.VISIBLE);
		if (secondStatusText != null) {
			secondStatusText.setVisibility(View.GONE);
		}
	}

}
