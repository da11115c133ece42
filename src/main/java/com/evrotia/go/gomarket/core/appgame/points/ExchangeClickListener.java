/*
 * On click, asks the owner's handler to download the current app with message 1002 and shows a
 * toast giving the points spent and the points left.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.view.View;
import android.widget.Toast;

import com.evrotia.res.ResString;

class ExchangeClickListener
  implements View.OnClickListener
{
  final PointsManagerView owner;
  private final int total;
  private final int spent;

  ExchangeClickListener(PointsManagerView pointsManagerView, int t, int s)
  {
    owner = pointsManagerView;
    total = t;
    spent = s;
  }

  @Override
  public void onClick(View view)
  {
    // Without a handler, nothing happens, not even the toast.
    if (owner.handler != null)
    {
      owner.handler.obtainMessage(1002, owner.infoBean).sendToTarget();
      // Remaining points come from the totals captured at construction and are not reread; e.g.
      // total 500 and spent 120 give 380, shown as prefix, 120, unit, remaining label, 380, unit.
      int i = total - spent;
      String spentLabel = view.getContext().getResources().getString(ResString.pointsSpentPrefix);
      String unitLabel = view.getContext().getResources().getString(ResString.pointsUnit);
      String remainLabel = view.getContext().getResources().getString(ResString.pointsRemainingLabel);
      Toast.makeText(view.getContext(), spentLabel + spent + unitLabel + remainLabel + i + unitLabel, Toast.LENGTH_SHORT).show();
    }
  }
}
