/*
 * Cancel button handler for the dock line dialog; it only dismisses the dialog, so the activity's
 * count fields are left as they were.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.view.View;

class DockLineCancelClickListener
  implements View.OnClickListener
{
  final DockLineDialog dialog;
  DockLineCancelClickListener(DockLineDialog paramDockLineDialog)
  {
	  dialog = paramDockLineDialog;
  }

  @Override
  public void onClick(View paramView)
  {
	  dialog.dismiss();
  }
}
