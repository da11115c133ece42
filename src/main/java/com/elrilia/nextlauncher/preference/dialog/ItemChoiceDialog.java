/*
 * Builds a single-choice settings dialog from a StringOption: a titled list whose rows come from
 * SingleChoiceAdapter2, with the stored index preselected. Row taps go to ItemChoiceItemListener,
 * which saves the value and may open a child dialog. The confirm button commits the adapter's
 * selection through ItemChoiceConfirmListener, and it stays hidden until setButtonVisibility is
 * called with VISIBLE. Cancel only dismisses.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.BaseSettingDialog;
import com.elrilia.nextlauncher.pref.PreferenceCallback;
import com.elrilia.nextlauncher.preference.option.DialogContent;
import com.elrilia.nextlauncher.preference.option.StringOption;

/**
 *<br>注意:如果有按钮的话，必须在外部调用setButtonVisibility(View.VISIBLE);方法来显示按钮
 */
public class ItemChoiceDialog extends BaseSettingDialog  {
	
    public ListView listView;
    
    /**
     * Index of the chosen row. It stays -1 until createContentView reads the option's stored
     * index, and the item listener rewrites it on each tap.
     */
    public int selectedIndex = -1;

    public View dialogView;
    
    public ItemChoiceDialog(Context context, DialogContent settings, PreferenceCallback owner) {
    	super(context, settings, owner);
    }
	
	@Override
	public View createContentView() {
		StringOption config = settings.getStringOption();  //获取配置项

		LayoutInflater inflater = (LayoutInflater)super.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	dialogView = inflater.inflate(R.layout.desk_setting_dialog_for_singleormulti_choice, null);
    	contentLayout =(LinearLayout) dialogView.findViewById(R.id.dialog_layout);
		
		// The same array backs the item listener and the confirm listener, so a row index maps to
		// the same value for a tap and for a confirm.
		final CharSequence [] list = config.getEntryValues();  //list
		String title = config.getTitle();  //标题
		selectedIndex = config.getIndex();//选中的index
		TextView titleTv = (TextView)dialogView.findViewById(R.id.desk_setting_dialog_singleormulti_title);
		titleTv.setText(title);
		listView = (ListView) dialogView.findViewById(R.id.desk_setting_dialog_singleormulti_list);
		// The adapter is preselected from the stored index, so the radio check shows before the
		// first tap.
		SingleChoiceAdapter2 adapter = new SingleChoiceAdapter2(super.context, config);
		adapter.setSelected(selectedIndex);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new ItemChoiceItemListener(this, list, config, adapter));
		
		leftButton = (Button) dialogView.findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn);
		iconView = (ImageView) dialogView.findViewById(R.id.desk_setting_dialog_singleormulti_btn_line);
		leftButton.setOnClickListener(new ItemChoiceConfirmListener(this, list, adapter, config));
    
		// The confirm button and its divider start hidden, so a row tap is the only way to commit
		// until the caller shows them.
		leftButton.setVisibility(View.GONE);
		iconView.setVisibility(View.GONE);
		
		rightButton = (Button)dialogView.findViewById(R.id.desk_setting_dialog_singleormulti_cancel_btn);
		rightButton.setOnClickListener(new ItemChoiceCancelListener(this));
		

        return dialogView;
	}
    

	/**
	 * Lets the item listener close this dialog after it has shown a child dialog.
	 */
	public void dismissDialog() {
		dismiss();
	}

	@Override
	public void setButtonVisibility(int visitibility) {
		if(leftButton != null) {
			leftButton.setVisibility(visitibility);
			if(iconView != null)
				iconView.setVisibility(visitibility);
		}
	}
}
