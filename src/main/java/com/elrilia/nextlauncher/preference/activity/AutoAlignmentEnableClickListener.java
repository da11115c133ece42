/*
 * Dialog button handler that turns auto alignment on: whatever button index arrives, it ticks the
 * activity's auto alignment item and sets its autoAlignment2 flag.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;

class AutoAlignmentEnableClickListener
  implements DialogInterface.OnClickListener
{
  final DeskSettingScreenActivity activity;

  AutoAlignmentEnableClickListener(DeskSettingScreenActivity paramDeskSettingScreenActivity)
  {
    activity = paramDeskSettingScreenActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    activity.autoAlignmentItem.setChecked(true);
    activity.autoAlignment2 = true;
  }
}
