/*
 * Builds a titled multi-choice settings dialog from the content's ChoiceOption. A
 * MultiChoiceAdapter holds the checked states. Row taps go to MultiChoiceItemListener, which flips
 * a state and calls updateConfirmButton, so the confirm button is enabled only while at least one
 * row is checked. Confirm passes the checked values through MultiChoiceConfirmListener, and cancel
 * only dismisses.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.BaseSettingDialog;
import com.elrilia.nextlauncher.pref.PreferenceCallback;
import com.elrilia.nextlauncher.preference.option.ChoiceOption;
import com.elrilia.nextlauncher.preference.option.DialogContent;

public class MultiChoiceDialog extends BaseSettingDialog {
    
    public MultiChoiceDialog(Context context, DialogContent settings, PreferenceCallback owner) {
        super(context, settings, owner);
    }
    
    
	@Override
	public View createContentView() {
		
		ChoiceOption config = settings.getChoiceOption();  

		// Without a choice option no content view is built and null is returned.
		if (config == null) {
			return null;
		}

        LayoutInflater inflater = (LayoutInflater)super.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View editor = inflater.inflate(R.layout.desk_setting_dialog_for_singleormulti_choice, null);
		contentLayout =(LinearLayout) editor.findViewById(R.id.dialog_layout);
		
		// The confirm listener maps checked indices to these entry values, while the adapter
		// displays the option's entries.
		CharSequence [] list = config.getEntryValues();
		String title = config.getTitle();
		TextView titleTv = (TextView)editor.findViewById(R.id.desk_setting_dialog_singleormulti_title);
		titleTv.setText(title);
		ListView listView = (ListView) editor.findViewById(R.id.desk_setting_dialog_singleormulti_list);
		MultiChoiceAdapter adapter = new MultiChoiceAdapter(super.context, config);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new MultiChoiceItemListener(this, adapter));
		
		leftButton = (Button)editor.findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn);
		// Sets the initial enabled state from the stored checks. It must come after leftButton is
		// looked up, since updateConfirmButton does nothing while leftButton is null.
		updateConfirmButton(adapter.getCheckedItems());
		leftButton.setOnClickListener(new MultiChoiceConfirmListener(this, adapter, list, config));
		
		rightButton = (Button)editor.findViewById(R.id.desk_setting_dialog_singleormulti_cancel_btn);
		rightButton.setOnClickListener(new MultiChoiceCancelListener(this));

	
		return editor;
	}


	/**
	 * Enables the confirm button when any entry of items is true, and disables it with
	 * summary-coloured text otherwise. For example, {false,true} enables it, while {}, all-false
	 * or null disables it.
	 */
	public void updateConfirmButton(boolean[] items) {
		if (leftButton != null) {
			boolean enabled = false;
			if (items != null) {
				for (boolean item : items) {
					if (item) {
						enabled = true;
						break;
					}
				}
			}
			if (enabled) {
				leftButton.setEnabled(true);
				Resources res = context.getResources();
				leftButton.setTextColor(res.getColor(R.color.desk_setting_button_color));
			} else {
				leftButton.setEnabled(false);
				Resources res = context.getResources();
				leftButton.setTextColor(res.getColor(R.color.desk_setting_item_summary_color));
			}
		}
	}
}
