/*
 * Row click handler for the gesture shortcut dialog: it checks the clicked radio button, unchecks
 * the other visible rows, then saves the row's value as the gesture's shortcut and closes the
 * dialog.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.elrilia.nextlauncher.os.R;

class GestureShortcutItemClickListener
  implements AdapterView.OnItemClickListener
{
  final GestureShortcutDialog dialog;

  GestureShortcutItemClickListener(GestureShortcutDialog paramDialog)
  {
    dialog = paramDialog;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    dialog.selectedIndex = paramInt;
    ((RadioButton)paramView.findViewById(R.id.desk_setting_dialog_item_radiobtn)).setChecked(true);
    int i = paramAdapterView.getChildCount();
    // Walks the visible children and does the saving once j reaches the child count; with no
    // children it saves at once.
    for (int j = 0; ; j++)
    {
      if (j >= i)
      {
        dialog.dismiss();
        dialog.choiceAdapterInfo.goShortcutItem = Integer.parseInt(dialog.values[paramInt]);
        // gestureAction becomes -1 before the label lookup, so the summary is that label, then ->
        // and the row's text from gesture_goshortcut.
        dialog.choiceAdapterInfo.gestureAction = -1;
        String str1 = dialog.activity.getGestureLabel(dialog.choiceAdapterInfo.gestureAction);
        if (dialog.item != null)
        {
          String[] arrayOfString = dialog.activity.getResources().getStringArray(R.array.gesture_goshortcut);
          String str2 = str1 + "->" + arrayOfString[paramInt];
          dialog.item.setSummary(str2);
        }
        // Updates the settings manager for selectedGesture, persists with saveSettings, then
        // reports the gesture to the dialog's owner.
        dialog.activity.settingsManager.updateGestureSettings(dialog.activity.selectedGesture, dialog.choiceAdapterInfo);
        dialog.activity.saveSettings();
        dialog.owner.isValueAccepted(dialog.activity.selectedGesture);
        return;
      }
      View localView = paramAdapterView.getChildAt(j);
      if ((localView != null) && (localView != paramView))
        ((RadioButton)localView.findViewById(R.id.desk_setting_dialog_item_radiobtn)).setChecked(false);
    }
  }
}
