/*
 * Dialog button handler with an empty body, for a choice that changes nothing in the screen
 * activity.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;

class NoActionClickListener
  implements DialogInterface.OnClickListener
{
  final DeskSettingScreenActivity activity;

  NoActionClickListener(DeskSettingScreenActivity paramDeskSettingScreenActivity)
  {
    activity = paramDeskSettingScreenActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
