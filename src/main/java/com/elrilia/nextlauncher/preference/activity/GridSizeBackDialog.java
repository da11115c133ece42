/*
 * Grid size dialog whose back key puts the screen activity's portrait and landscape grid items
 * back to the models the activity holds, then dismisses the activity's confirmDialog.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.Context;

class GridSizeBackDialog extends GridSizeDialog
{
  /**
   * Same activity the parent keeps in activity, held here under the subclass's own name.
   */
  final DeskSettingScreenActivity screenActivity;

  GridSizeBackDialog(DeskSettingScreenActivity paramDeskSettingScreenActivity, Context paramContext)
  {
    super(paramDeskSettingScreenActivity, paramContext);
    screenActivity = paramDeskSettingScreenActivity;
  }

  @Override
  public void onBackPressed()
  {
    // restore the shown grid models before closing
    screenActivity.portraitRowColumnItem.setSelectedKey(String.valueOf(screenActivity.portraitRowColumn));
    screenActivity.landscapeRowColumnItem.setSelectedKey(String.valueOf(screenActivity.landscapeRowColumn));
    screenActivity.confirmDialog.dismiss();
  }
}
