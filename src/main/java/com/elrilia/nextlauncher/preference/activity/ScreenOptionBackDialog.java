/*
 * Screen transition dialog whose back key undoes speed changes: the activity's effectSpeed is
 * reapplied, scroll speed and elastic force are written back, the speed item is reselected, and
 * effectDialog is dismissed.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.Context;

class ScreenOptionBackDialog extends ScreenTransitionDialog
{
  /**
   * Same activity given to the parent constructor, kept for the back key handler.
   */
  final DeskSettingScreenActivity screenActivity;

  ScreenOptionBackDialog(DeskSettingScreenActivity paramDeskSettingScreenActivity, Context paramContext, String paramString)
  {
    super(paramDeskSettingScreenActivity, paramContext, paramString);
    screenActivity = paramDeskSettingScreenActivity;
  }

  @Override
  public void onBackPressed()
  {
    // put the saved values back before closing
    screenActivity.setEffectPercent(screenActivity.effectSpeed);
    screenActivity.layoutSettings.setScrollSpeed(screenActivity.effectPercent);
    screenActivity.layoutSettings.setElasticForce(screenActivity.effectOffset);
    screenActivity.effectSpeedItem.setSelectedKey(String.valueOf(screenActivity.currentEffectSpeed));
    screenActivity.effectDialog.dismiss();
  }
}
