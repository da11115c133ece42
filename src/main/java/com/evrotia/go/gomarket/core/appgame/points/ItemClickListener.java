/*
 * Handles taps in the points activity's menu dialog, choosing the action by the tapped view's id.
 * Menu item 2 opens the downloads screen, item 1 records a click and passes the item on to the
 * manager view, and item 6 opens the feedback screen with entrance 1.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrotia.go.gomarket.core.appgame.base.component.AppGameMenuListener;
import com.evrotia.go.gomarket.core.appgame.base.downloadmanager.AppsDownloadActivity;
import com.evrotia.go.gomarket.core.appgame.base.feedback.AppFeedbackActivity;
import com.evrotia.go.gomarket.core.statistics.ClickStatistics;

class ItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PointsActivity owner;

  ItemClickListener(PointsActivity pointsActivity)
  {
    owner = pointsActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    if (view.getId() == AppGameMenuListener.MENU_ITEM_2)
    {
      Intent intent = new Intent(owner.context, AppsDownloadActivity.class);
      owner.startActivity(intent);
    }
    else if (view.getId() == AppGameMenuListener.MENU_ITEM_1)
    {
      // The click is recorded under code "14" before the manager handles the item.
      ClickStatistics.recordClick(owner, "14");
      owner.manager.onMenuItemClick(AppGameMenuListener.MENU_ITEM_1);
    }
    else if (view.getId() == AppGameMenuListener.MENU_ITEM_6)
    {
      Intent intent = new Intent();
      intent.setClass(owner.context, AppFeedbackActivity.class);
      intent.putExtra("entrance", 1);
      owner.context.startActivity(intent);
    }
    // The dialog is hidden after every tap, including ids that match no item.
    owner.menuDialog.hide();
  }
}
