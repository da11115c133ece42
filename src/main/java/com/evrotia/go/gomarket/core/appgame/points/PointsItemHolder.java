/*
 * Keeps the views of one points-list row, plus the adapter that made it, so a row can be refilled
 * without looking its views up again.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.base.component.BurningIcon;

public class PointsItemHolder {
    final PointsAppAdapter owner;

    public ImageSwitcher imageSwitcher;
    public BurningIcon burningIconLeft;
    public BurningIcon burningIconRight;
    public ImageView icon;
    public TextView titleText;
    public TextView subtitleText;
    public TextView priceText;
    public RelativeLayout itemLayout;
    public Button actionButton;
    public TextView ratingLabel;
    /**
     * Starts null, unlike the other view fields, which are left at their default.
     */
    public TextView countText = null;
    public RatingBar ratingBar = null;
    public ViewStub viewStub;

    public PointsItemHolder(PointsAppAdapter owner) {
        this.owner = owner;
    }
}
