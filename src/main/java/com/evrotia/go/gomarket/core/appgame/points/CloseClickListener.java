/*
 * Click listener that closes the points activity by finishing it, with no other state change.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.view.View;

class CloseClickListener
  implements View.OnClickListener
{
  final PointsActivity owner;

  CloseClickListener(PointsActivity pointsActivity)
  {
    owner = pointsActivity;
  }

  @Override
  public void onClick(View view)
  {
    owner.finish();
  }
}
