/*
 * Opens the apps management screen for one package when clicked.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.text.TextUtils;
import android.view.View;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;

class ManagementClickListener
  implements View.OnClickListener
{
  final PointsManagerView owner;
  private final String packageName;

  ManagementClickListener(PointsManagerView pointsManagerView, String packageName)
  {
    owner = pointsManagerView;
    this.packageName = packageName;
  }

  @Override
  public void onClick(View view)
  {
    // Skipped when the view has no context or the package name is null or empty; the launch passes
    // the fixed codes 26001 and 13011 and no extra argument.
    if ((owner.getContext() != null) && (!TextUtils.isEmpty(packageName)))
      AppsManagementActivity.launch(owner.getContext(), 26001, 13011, 0, packageName, null);
  }
}
