/*
 * List adapter for SingleChoiceDialog. Each row shows an item's text and a radio button, and the
 * radio is checked only on the row whose position equals selectedPosition. The dialog sets that
 * position before attaching the adapter. Row taps are handled by the list's item click listener,
 * not by the radio buttons.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;

public class ChoiceListAdapter extends BaseAdapter {

	private Context context;
	private CharSequence[] items;
	private int[] iconIds;  
	/**
	 * A value of -1 matches no position, so no row starts checked.
	 */
	private int selectedPosition = -1;
	
    public ChoiceListAdapter(Context context, CharSequence[] items, int[] iconIDs) {
    	
    	// With a null context or items the fields stay null, so getCount reports 0 and no rows are
    	// built.
    	if(context == null || items == null) {
    		return;
    	}
    	
        this.context = context;
        this.items = items;
        this.iconIds = iconIDs;
    }
    
    public void setSelectedPosition(int pos){
    	selectedPosition = pos;
    }
    
    
    @Override
    public int getCount() {          
        return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        
        // Rows are identified by position alone; callers use the position instead of an item
        // object.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        // A recycled row is reused and a new one is inflated only when none is given. Both paths
        // reset the radio below, so a reused row never keeps an old check.
        if(itemView == null) {
        	itemView = LayoutInflater.from(context).inflate(R.layout.desk_setting_singledialog_item,null);
        }
        ImageView iconImageView = (ImageView) itemView.findViewById(R.id.desk_setting_dialog_item_icon);
        TextView mTextView = (TextView)itemView.findViewById(R.id.desk_setting_dialog_item_text); 
        RadioButton mRadioButton = (RadioButton)itemView.findViewById(R.id.desk_setting_dialog_item_radiobtn);
        
        if(selectedPosition == position) {
        	mRadioButton.setChecked(true);
        }else {
        	mRadioButton.setChecked(false);
        }
       
        mRadioButton.setVisibility(View.VISIBLE);
        // Replaces any listeners left on a reused row with handlers that do nothing; the selection
        // is acted on by the list's item click listener instead.
        mRadioButton.setOnClickListener(new NoOpClickListener(this));
        mRadioButton.setOnCheckedChangeListener(new NoOpCheckedChangeListener(this));
        mTextView.setText(items[position]);
        
        return itemView;
    }

}
