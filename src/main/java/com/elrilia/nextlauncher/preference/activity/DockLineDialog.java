/*
 * Dialog with one seek bar for choosing the dock's line count, built in onCreate and relying on
 * DeskSettingDockActivity for every count-to-position mapping. The bar's maximum is the position
 * for a count of 7, and it starts at the position for the activity's originalCount. Each move
 * shows the mapped count in the value text, and on release the activity's alignCount snaps the
 * position. The OK listener reads the bar back into the activity, and Cancel only dismisses.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.preference.dialog.BaseSettingDialog;

class DockLineDialog extends Dialog
  implements SeekBar.OnSeekBarChangeListener
{

	 final DeskSettingDockActivity activity;
  SeekBar seekBar;
  private TextView valueText;
  /**
   * Seek position at the start of the current touch; onStopTrackingTouch compares against it to
   * tell the drag direction.
   */
  private int lastProgress;
  public LinearLayout dialogLayout;
  public Context context;
  public DockLineDialog(DeskSettingDockActivity paramDeskSettingDockActivity, Context paramContext)
  {
    super(paramContext, R.style.SettingDialog);
    activity = paramDeskSettingDockActivity;
    this.context = paramContext;
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Without a context no view is built, and dialogLayout, which createContentView assigns, is
    // sized before the view is installed.
    if (context != null)
    {
      View localView = createContentView();
      if (localView != null)
      {
        BaseSettingDialog.setLayoutWidth(dialogLayout, context);
        setContentView(localView);
      }
    }
  }
  

  /**
   * Moves the bar to the position for the activity's countValue; does nothing until
   * createContentView has set seekBar.
   */
  public void refreshValue()
  {
    if (seekBar != null)
    {
      int i = activity.pageToCount(activity.countValue);
      seekBar.setProgress(i);
    }
  }

  private View createContentView()
  {
   
    View localView = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.seekbar_one, null);
    dialogLayout = ((LinearLayout)localView.findViewById(R.id.dialog_layout));
    ((TextView)localView.findViewById(R.id.desk_setting_dialog_singleormulti_title)).setText(R.string.dock_line_count);
    this.seekBar = ((SeekBar)localView.findViewById(android.R.attr.readPermission));
    seekBar.setMax(activity.pageToCount(7));
    seekBar.setProgress(activity.pageToCount(activity.originalCount));
    seekBar.setOnSeekBarChangeListener(this);
    valueText = ((TextView)localView.findViewById(android.R.attr.writePermission));
    // The label starts from originalCount itself while the bar holds its mapped position;
    // onProgressChanged keeps the two in step afterwards.
    valueText.setText(String.valueOf(activity.originalCount));
    ((Button)localView.findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn)).setOnClickListener(new DockLineOkClickListener(this));
    ((Button)localView.findViewById(R.id.desk_setting_dialog_singleormulti_cancel_btn)).setOnClickListener(new DockLineCancelClickListener(this));
  
    return localView;
  }

  @Override
  public void onProgressChanged(SeekBar paramSeekBar, int progress, boolean paramBoolean)
  {
    valueText.setText(String.valueOf(activity.countToPage(progress)));
  }

  @Override
  public void onStartTrackingTouch(SeekBar paramSeekBar)
  {
    lastProgress = paramSeekBar.getProgress();
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    int i = seekBar.getProgress();
    // True when the bar ended at or left of where the drag began, so a release with no movement
    // also takes this direction.
    boolean bool = i <= this.lastProgress;
    // the activity maps the released position to the progress that is shown
    int progress = activity.alignCount(i, bool);
    this.seekBar.setProgress(progress);
  }
}
