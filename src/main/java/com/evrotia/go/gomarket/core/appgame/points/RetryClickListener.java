/*
 * Retry listener for the load-failure tip; it reaches the manager view through the handler and
 * starts loading points again.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.view.View;

class RetryClickListener
  implements View.OnClickListener
{
  final ManagerHandler owner;

  RetryClickListener(ManagerHandler managerHandler)
  {
    owner = managerHandler;
  }

  @Override
  public void onClick(View view)
  {
    owner.owner.loadPoints();
  }
}
