/*
 * Builds a titled single-choice settings dialog from the content's ChoiceSettingInfo and lists the
 * entries through a ChoiceListAdapter with the stored selection checked. A row tap goes to
 * SingleChoiceItemListener, which records selectedIndex, dismisses the dialog and reports the
 * index to the owner. The OK button is hidden, and cancel only dismisses.
 */
package com.elrilia.nextlauncher.preference.dialog;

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
import com.elrilia.nextlauncher.preference.option.ChoiceSettingInfo;
import com.elrilia.nextlauncher.preference.option.DialogContent;

/**
 * 
 *<br>功能简述:可选单选对话
 *<br>功能详细描述:点击某一个项目就会退出对话框,同时会执行回调
 */
public class SingleChoiceDialog extends BaseSettingDialog {

    /**
     * Row index written by the item listener and passed to the owner; it stays -1 until
     * createContentView reads the stored value.
     */
    int selectedIndex = -1;
    
    public SingleChoiceDialog(Context context, DialogContent settings, PreferenceCallback owner) {
    	super(context, settings, owner);

    }

	@Override
	public View createContentView() {
		ChoiceSettingInfo config = settings.getChoiceInfo();  

       	LayoutInflater inflater = (LayoutInflater)super.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View editor = inflater.inflate(R.layout.desk_setting_dialog_for_singleormulti_choice, null);
		contentLayout =(LinearLayout) editor.findViewById(R.id.dialog_layout);
		
		CharSequence[] list = config.getEntries();
		
		int[] iconIDs = config.getIconIds();
		String title = config.getTitle();
		// The stored selected value must read as a decimal integer; for example "2" checks row 2,
		// and anything else makes parseInt throw NumberFormatException.
		selectedIndex = Integer.parseInt(String.valueOf(config.getSelectedValue()));
		TextView titleTv = (TextView)editor.findViewById(R.id.desk_setting_dialog_singleormulti_title);
		titleTv.setText(title);
		ListView listView = (ListView) editor.findViewById(R.id.desk_setting_dialog_singleormulti_list);
		ChoiceListAdapter adapter = new ChoiceListAdapter(super.context, list, iconIDs);
		adapter.setSelectedPosition(selectedIndex);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new SingleChoiceItemListener(this));
		
		//隐藏单选框的OK按钮
		Button okBtn = (Button) editor.findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn);
		okBtn.setOnClickListener(new OkDismissListener(this));
		// OK keeps its listener but stays GONE, since a row tap alone commits the choice.
		okBtn.setVisibility(View.GONE);
		Button cancelBtn = (Button) editor.findViewById(R.id.desk_setting_dialog_singleormulti_cancel_btn);
		cancelBtn.setOnClickListener(new CancelDismissListener(this));
		
		return editor;
	}

}
