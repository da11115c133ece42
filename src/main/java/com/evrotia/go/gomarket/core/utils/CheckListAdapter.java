/*
 * Supplies the rows of a multi-choice list in a themed dialog. Each row is inflated from the
 * check-list layout and shows the label and checked flag found at the same index of the builder's
 * items and checkedItems arrays.
 */
package com.evrotia.go.gomarket.core.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;

class CheckListAdapter extends BaseAdapter {

    final AlertDialogBuilder dataSource;
    /**
     * Only used in the constructor to obtain the inflater.
     */
    ThemedDialog       activity;

    private LayoutInflater inflater;

    public CheckListAdapter(AlertDialogBuilder dataSource, ThemedDialog activity) {
    	super();
        this.dataSource = dataSource;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is exposed; position is the only key into the builder's
        // arrays.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return dataSource.items.length;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View linearLayout = null;
        // A recycled row is reused as it is, and only its text and check state are overwritten.
        if (v == null) {
            linearLayout = (LinearLayout) inflater.inflate(LayoutIds2.checkListItem, null);
        } else {
            linearLayout = v;
        }

        TextView textView = (TextView) linearLayout.findViewById(IdRes.checkListItemText);
        CheckBox checkBox = (CheckBox) (linearLayout.findViewById(IdRes.checkListItemCheckBox));

        textView.setText(dataSource.items[position]);

        // checkedItems must be at least as long as items or this index fails. The adapter only
        // reads the flag and never writes it back.
        checkBox.setChecked(dataSource.checkedItems[position]);

        return linearLayout;
    }
}
