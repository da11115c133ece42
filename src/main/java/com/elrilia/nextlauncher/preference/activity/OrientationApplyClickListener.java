/*
 * Dialog button handler that applies the activity's chosen screenOrientation: it stores it in the
 * layout settings first, then passes the same value to applyOrientation.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;

class OrientationApplyClickListener
  implements DialogInterface.OnClickListener
{
  final DeskSettingScreenActivity activity;

  OrientationApplyClickListener(DeskSettingScreenActivity paramDeskSettingScreenActivity)
  {
    activity = paramDeskSettingScreenActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
	  activity.layoutSettings.setOrientation(activity.screenOrientation);
	  activity.applyOrientation(activity.screenOrientation);
  }
}
