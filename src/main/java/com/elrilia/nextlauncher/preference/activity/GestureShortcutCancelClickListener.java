/*
 * Cancel button handler for the gesture shortcut dialog; it only dismisses, leaving the gesture
 * settings unchanged.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.view.View;

class GestureShortcutCancelClickListener
  implements View.OnClickListener
{
  final GestureShortcutDialog dialog;

  GestureShortcutCancelClickListener(GestureShortcutDialog paramDialog)
  {
    dialog = paramDialog;
  }

  @Override
  public void onClick(View paramView)
  {
	  dialog.dismiss();
  }
}
