/*
 * Holds one row's child views so getView looks them up once per inflated row and reuses them when
 * the row is recycled. featureIcon stays null until loadingStub is inflated for an app with a
 * feature icon, and is then kept.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder3
{
  public Button actionButton;
  public RelativeLayout container;
  public TextView downloadCountText;
  public ImageView featureIcon;
  public BurningIcon icon;
  public BurningIcon secondaryIcon;
  public ImageSwitcher iconSwitcher;
  public TextView nameText;
  public TextView sizeText;
  public TextView statusText;
  final BoutiqueAppAdapter3 adapter;
  
  public ViewHolder3(BoutiqueAppAdapter3 adapter)
  {
    this.adapter = adapter;
    this.typeText = null;
    this.ratingBar = null;
  }
  
  public TextView typeText;
  public RatingBar ratingBar;
  public ViewStub loadingStub;
}
