package com.evrotia.go.gomarket.core.appgame.points;

import com.evrotia.go.gomarket.core.appgame.base.component.PositionChangeListener;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;

class RemoveItemListener
  implements PositionChangeListener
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
