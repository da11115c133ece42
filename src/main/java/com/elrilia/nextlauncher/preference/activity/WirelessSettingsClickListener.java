/*
 * Dialog button handler that opens the system wireless settings screen through
 * startActivityForResult with request code 0.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;
import android.content.Intent;

class WirelessSettingsClickListener implements DialogInterface.OnClickListener
{
  final DeskSettingAboutActivity activity;

  WirelessSettingsClickListener(DeskSettingAboutActivity paramDeskSettingAboutActivity)
  {
    activity = paramDeskSettingAboutActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // If no activity handles the action, startActivityForResult throws, and the stack trace is
    // printed instead of the exception propagating.
    try
    {
    	activity.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
