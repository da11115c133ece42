/*
 * Click listener that finishes the points activity, behaving the same as the close listener.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.view.View;

class FinishClickListener
  implements View.OnClickListener
{
  final PointsActivity owner;

  FinishClickListener(PointsActivity pointsActivity)
  {
    owner = pointsActivity;
  }

  @Override
  public void onClick(View view)
  {
    owner.finish();
  }
}
