/*
 * When the tab position changes, cancels pending image loads and moves the scroller to the screen
 * at the same position.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import com.evrotia.go.gomarket.core.appgame.base.component.ItemPositionListener;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;

class RemoveItemListener
  implements ItemPositionListener
{
  final PointsManagerView owner;

  RemoveItemListener(PointsManagerView pointsManagerView)
  {
    owner = pointsManagerView;
  }

  @Override
  public void onPositionChanged(int position)
  {
    ImageLoader.getInstance().cancelPending();
    owner.scrollerView.setCurrentScreen(position);
  }
}
