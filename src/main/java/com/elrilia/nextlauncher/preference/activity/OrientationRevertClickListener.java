/*
 * Dialog button handler that drops a pending orientation choice: screenOrientation goes back to
 * the activity's orientation3 and the orientation item is reselected to match.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;

class OrientationRevertClickListener
  implements DialogInterface.OnClickListener
{
  final DeskSettingScreenActivity activity;

  OrientationRevertClickListener(DeskSettingScreenActivity paramDeskSettingScreenActivity)
  {
    activity = paramDeskSettingScreenActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    activity.screenOrientation = activity.orientation3;
    activity.orientationItem.setSelectedKey(String.valueOf(activity.screenOrientation));
  }
}
