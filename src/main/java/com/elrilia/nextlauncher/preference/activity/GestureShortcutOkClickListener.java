/*
 * OK button handler for the gesture shortcut dialog; it only dismisses, and the dialog hides this
 * button.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.view.View;

class GestureShortcutOkClickListener
  implements View.OnClickListener
{
  final GestureShortcutDialog dialog;

  GestureShortcutOkClickListener(GestureShortcutDialog paramDialog)
  {
    dialog = paramDialog;
  }

  @Override
  public void onClick(View paramView)
  {
	  dialog.dismiss();
  }
}
