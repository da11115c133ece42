package com.evrotia.go.gomarket.core.appgame.points;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrotia.go.gomarket.core.appgame.base.component.AppGameMenuListener;
import com.evrotia.go.gomarket.core.appgame.base.downloadmanager.AppsDownloadActivity;
import com.evrotia.go.gomarket.core.appgame.base.feedback.AppFeedbackActivity;
import com.evrotia.go.gomarket.core.stats.MenuStatistics;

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
    if (view.getId() == AppGameMenuListener.MENU_ITEM_DOWNLOAD)
    {
      Intent intent = new Intent(owner.context, AppsDownloadActivity.class);
      owner.startActivity(intent);
    }
    else if (view.getId() == AppGameMenuListener.MENU_ITEM_MANAGE)
    {
      MenuStatistics.onMenuClick(owner, "14");
      owner.manager.onMenuItemClick(AppGameMenuListener.MENU_ITEM_MANAGE);
    }
    else if (view.getId() == AppGameMenuListener.MENU_ITEM_FEEDBACK)
    {
      Intent intent = new Intent();
      intent.setClass(owner.context, AppFeedbackActivity.class);
      intent.putExtra("entrance", 1);
      owner.context.startActivity(intent);
    }
    owner.menuDialog.dismissMenu();
  }
}
