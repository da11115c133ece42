/*
 * OK handler for the dock line dialog: turns the seek position back into a count, stores it in the
 * activity's countValue, then dismisses.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.view.View;

class DockLineOkClickListener
  implements View.OnClickListener
{

	 final DockLineDialog dialog;
  DockLineOkClickListener(DockLineDialog paramDockLineDialog)
  {
	  dialog = paramDockLineDialog;
  }

  @Override
  public void onClick(View paramView)
  {
	  dialog.activity.countValue = dialog.activity.countToPage(dialog.seekBar.getProgress());
    // A drop below originalCount goes through the activity's confirmation dialog with old and new
    // values; otherwise the summary updates at once.
    if (dialog.activity.countValue < dialog.activity.originalCount)
    {
      dialog.activity.showChangeCountDialog(String.valueOf(dialog.activity.originalCount), String.valueOf(dialog.activity.countValue));
    }
    else
    {
    	dialog.activity.countItem.setSummary(String.valueOf(dialog.activity.countValue));
    }
    dialog.dismiss();
  }
}
