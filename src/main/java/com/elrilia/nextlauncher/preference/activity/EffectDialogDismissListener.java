/*
 * Dialog click handler that closes the dialog it was clicked in; the stored activity is not read
 * here.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;

class EffectDialogDismissListener
  implements DialogInterface.OnClickListener
{
  final DeskSettingEffectActivity activity;

  EffectDialogDismissListener(DeskSettingEffectActivity paramDeskSettingEffectActivity)
  {
    activity = paramDeskSettingEffectActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
