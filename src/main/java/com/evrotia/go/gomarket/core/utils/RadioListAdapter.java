/*
 * Supplies the rows of a single-choice list in a themed dialog. It inflates the radio-list layout
 * and checks only the row whose position equals the builder's selectedIndex.
 */
package com.evrotia.go.gomarket.core.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;

class RadioListAdapter extends BaseAdapter {
    
    /**
     * Read on every getView call, so changes to items or selectedIndex appear once the list is
     * redrawn.
     */
    final AlertDialogBuilder dataSource;

    private LayoutInflater inflater;

    public RadioListAdapter(AlertDialogBuilder dataSource, ThemedDialog activity) {
    	super();
        this.dataSource = dataSource;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object or id; position indexes items directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        int n = dataSource.items.length;
        return n;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View linearLayout = null;
        // Recycled rows keep their views, so the explicit else below is needed to clear a check
        // left over from a previous position.
        if (v == null) {
            linearLayout = (LinearLayout) inflater.inflate(LayoutIds2.radioListItem, null);
        } else {
            linearLayout = v;
        }

        TextView textView = (TextView) (linearLayout.findViewById(IdRes.radioListItemText));
        RadioButton radioButton = (RadioButton) (linearLayout.findViewById(IdRes.radioListItemButton));

        textView.setText(dataSource.items[position]);
        // With a selectedIndex of 2, only position 2 is checked. A selectedIndex outside the range
        // checks no row.
        if (position == dataSource.selectedIndex) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }
        return linearLayout;
    }
}
