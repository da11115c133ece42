/*
 * Single-choice dialog for picking a go-shortcut target for a gesture, built on the preference
 * BaseSettingDialog. createContentView inflates the list layout, fills it from the
 * ChoiceSettingInfo the base class's settings supplies, and marks the stored selection. A row
 * click is handled by GestureShortcutItemClickListener, which saves the choice and closes the
 * dialog, so the OK button is hidden and Cancel only dismisses.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.BaseSettingDialog;
import com.elrilia.nextlauncher.pref.PreferenceCallback;
import com.elrilia.nextlauncher.pref.screen.GesturePrefs;
import com.elrilia.nextlauncher.preference.option.ChoiceSettingInfo;
import com.elrilia.nextlauncher.preference.option.DialogContent;
import com.elrilia.nextlauncher.preference.dialog.ChoiceListAdapter;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemBaseView;

class GestureShortcutDialog extends BaseSettingDialog
{
  final DeskSettingGestureScreenActivity activity;
  DeskSettingItemBaseView item;
  /**
   * Gesture preferences that the row click listener edits and hands to updateGestureSettings.
   */
  GesturePrefs choiceAdapterInfo;
  /**
   * Value per list row; picking row i saves Integer.parseInt(values[i]).
   */
  String[] values;
  /**
   * Index of the chosen row: -1 by default, then the constructor argument, then replaced in
   * createContentView and by each row click.
   */
  int selectedIndex = -1;
  int requestCode;

  public GestureShortcutDialog(DeskSettingGestureScreenActivity paramDeskSettingGestureScreenActivity, Context paramContext, DialogContent paramDialogContent, PreferenceCallback paramPreferenceCallback, DeskSettingItemBaseView paramDeskSettingItemBaseView, GesturePrefs paramChoiceAdapterInfo, String[] paramArrayOfString, int paramInt)
  {
    super(paramContext, paramDialogContent, paramPreferenceCallback);
    this.activity = paramDeskSettingGestureScreenActivity;
    this.item = paramDeskSettingItemBaseView;
    this.choiceAdapterInfo = paramChoiceAdapterInfo;
    this.values = paramArrayOfString;
    this.selectedIndex = paramInt;
  }

  void setRequestCode(int code)
  {
    this.requestCode = code;
  }

  @Override
  public View createContentView()
  {
    ChoiceSettingInfo localChoiceSettingInfo = settings.getChoiceInfo();
    View localView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.desk_setting_dialog_for_singleormulti_choice, null);
    this.contentLayout = ((LinearLayout)localView.findViewById(R.id.dialog_layout));
    CharSequence[] arrayOfCharSequence = localChoiceSettingInfo.getEntries();
    int[] arrayOfInt = localChoiceSettingInfo.getIconIds();
    String str = localChoiceSettingInfo.getTitle();

    // The stored selected value must be an integer in text form, or parseInt throws
    // NumberFormatException and no view is built.
    this.selectedIndex = Integer.parseInt(String.valueOf(localChoiceSettingInfo.getSelectedValue()));
    ((TextView)localView.findViewById(R.id.desk_setting_dialog_singleormulti_title)).setText(str);
    
    ListView localListView = (ListView)localView.findViewById(R.id.desk_setting_dialog_singleormulti_list);
    ChoiceListAdapter localChoiceListAdapter = new ChoiceListAdapter(this.context, arrayOfCharSequence, arrayOfInt);
    localChoiceListAdapter.setSelectedPosition(this.selectedIndex);
    localListView.setAdapter(localChoiceListAdapter);
    localListView.setOnItemClickListener(new GestureShortcutItemClickListener(this));

    Button ok_viewbtn = ((Button)localView.findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn));
    ok_viewbtn.setOnClickListener(new GestureShortcutOkClickListener(this));
    // Hidden because a row click already saves and dismisses.
    ok_viewbtn.setVisibility(View.GONE);
    ((Button)localView.findViewById(R.id.desk_setting_dialog_singleormulti_cancel_btn)).setOnClickListener(new GestureShortcutCancelClickListener(this));
    
    
    return localView;
  }
}
