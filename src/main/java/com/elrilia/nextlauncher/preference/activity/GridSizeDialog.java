/*
 * Dialog with two seek bars for the screen grid's row and column counts. createContentView
 * inflates the double seek bar layout, lets the activity bind its row and column views, then sets
 * each bar from the stored count for the current orientation, clamped to seekBaseValue up to the
 * maximum. OK goes to GridSizeOkClickListener and cancel to ScreenSettingSaveListener.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.preference.dialog.BaseSettingDialog;

class GridSizeDialog extends Dialog {
	
	 final DeskSettingScreenActivity activity;
	 public Context context = null;
	 public LinearLayout dialogLayout;

	 public GridSizeDialog(DeskSettingScreenActivity paramDeskSettingScreenActivity, Context paramContext) {
		 super(paramContext,R.style.SettingDialog);
		 this.activity = paramDeskSettingScreenActivity;
		 this.context = paramContext; 
	 }

	@Override
	protected void onCreate(Bundle savedInstance){
		super.onCreate(savedInstance);
		// No view is built without a context; dialogLayout, set by createContentView, is sized
		// before the view is installed.
		if(this.context!=null){
			View contentView = createContentView();
			if(contentView!=null){
				  BaseSettingDialog.setLayoutWidth(dialogLayout,this.context);
				  setContentView(contentView);
			}
		}
	}
	
	public View createContentView(){
		
		View localView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.seekbar_double, null);
		dialogLayout = ((LinearLayout)localView.findViewById(R.id.dialog_layout));
		// Runs before the activity's row and column seek bars and value texts are used below.
		activity.bindRowColumnSeekBars(localView);
        boolean bool =activity.isLandscape();
        int i = 0;
        i = activity.layoutSettings.getRow(bool); 
        // Clamps the stored row count into seekBaseValue..rowMax; e.g. with a base of 3 and a max
        // of 6, a stored 8 shows as 6 and a stored 1 as 3.
        int j =Math.min(activity.rowMax, Math.max(activity.seekBaseValue, i));
        String rowTxt = String.valueOf(j);
        activity. rowSeekBar.setProgress(activity.toSeekProgress(j));
        activity.rowValueText.setText(rowTxt);
        i = activity.layoutSettings.getColumn(bool);
        j = Math.min(activity.columnMax, Math.max(activity.seekBaseValue, i));
        activity.columnSeekBar.setProgress(activity.toSeekProgress(j));
        String columnTxt =String.valueOf(j);
        activity.columnValueText.setText(columnTxt);
        ((TextView)localView.findViewById(R.id.desk_setting_dialog_singleormulti_title)).setText(context.getResources().getString(R.string.pref_appfun_grid_size_title));
        ((Button)localView.findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn)).setOnClickListener(new GridSizeOkClickListener(this));
        ((Button)localView.findViewById(R.id.desk_setting_dialog_singleormulti_cancel_btn)).setOnClickListener(new ScreenSettingSaveListener(this));
		return localView;
	}
}
