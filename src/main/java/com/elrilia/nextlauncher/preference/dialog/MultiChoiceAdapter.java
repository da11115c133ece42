/*
 * Adapter for MultiChoiceDialog, built from a ChoiceOption's entries, icon ids and checked states.
 * It keeps one boolean per row in checked, and row clicks, checkbox clicks and the confirm
 * listener all read or write through that same array reference. getView therefore redraws each
 * checkbox from the array rather than from the recycled view.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.FileUtils;
import com.elrilia.nextlauncher.preference.option.ChoiceOption;

public class MultiChoiceAdapter extends BaseAdapter {

	private Context context;
	private CharSequence[] items;
	private int[] iconIds;
	private boolean useIconResolver;
	
	/**
	 * Indexed by row position; it must be at least as long as items, since getView reads
	 * checked[position] for each row.
	 */
	boolean[] checked = null;
	
    public MultiChoiceAdapter(Context context, ChoiceOption c) {
        // With a null argument the fields stay unset and getCount reports 0.
        if (context == null || c == null) {
            return;
        }
        
        this.context = context;
        this.items = c.getEntries();
        this.iconIds = c.getIconIds();
        this.checked = c.getCheckedStates();
        this.useIconResolver = c.usesIconResolver();
    }
    
    /**
     * Returns the field itself rather than a copy, so a caller that writes to it changes what the
     * next getView shows.
     */
    public boolean[] getCheckedItems() {
    	return checked;
    }
    
    @Override
    public int getCount() {          
        return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if(itemView == null) {
        	itemView = LayoutInflater.from(context).inflate(R.layout.desk_setting_multidialog_item, null);
        }
        ImageView iconImageView = (ImageView) itemView.findViewById(R.id.desk_setting_dialog_item_icon);
        TextView mTextView = (TextView) itemView.findViewById(R.id.desk_setting_dialog_item_text);
        CheckBox mCheckBox = (CheckBox)itemView.findViewById(R.id.desk_setting_dialog_item_checkbox);
        mCheckBox.setVisibility(View.VISIBLE);
        
        // The checkbox state is reset on every bind, so a recycled row shows its own position's
        // state and not the previous one.
        if(checked[position]) {
        	mCheckBox.setChecked(true);
        }else {
        	mCheckBox.setChecked(false);
        }

       
        // A new listener is bound on each call so that a recycled checkbox writes to its current
        // position.
        mCheckBox.setOnClickListener(new CheckBoxClickListener(this, mCheckBox, position));
        mTextView.setText(items[position]);
        
        
        // Rows show no icon when there are no ids. Otherwise iconIds is read at the row position,
        // so it must then cover every row.
        if (iconIds == null || iconIds.length == 0) {
        	iconImageView.setVisibility(View.GONE);
        } else {
        	// When the option uses an icon resolver, the id goes through
        	// FileUtils.createIconDrawable; otherwise it is loaded as a drawable resource.
        	if (useIconResolver)
        		iconImageView.setImageDrawable(FileUtils.createIconDrawable(context, iconIds[position]));
        	else
        		iconImageView.setImageDrawable(context.getResources()
                    .getDrawable(iconIds[position]));
        }
        
        
        return itemView;
    }

}
