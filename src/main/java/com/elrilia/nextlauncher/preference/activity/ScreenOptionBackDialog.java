package com.elrilia.nextlauncher.preference.activity;

import android.content.Context;

/**
 * Screen option dialog where Back reverts the preview type and both options to the saved values.
 */
class ScreenOptionBackDialog extends ScreenOptionDialog
{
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
    screenActivity.applyPreviewType(screenActivity.savedPreviewType);
    screenActivity.layoutSettings.setFirstOption(screenActivity.savedFirstOption);
    screenActivity.layoutSettings.setSecondOption(screenActivity.savedSecondOption);
    screenActivity.optionItem.setTitle(String.valueOf(screenActivity.savedOptionValue));
    screenActivity.optionDialog.dismiss();
  }
}
