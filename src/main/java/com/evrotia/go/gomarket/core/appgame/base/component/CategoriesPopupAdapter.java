/*
 * Feeds the popup's items list to its ListView, one TextView row per entry, showing the entry as
 * text. It reads the popup's package-visible fields directly, so rows show the current list and
 * get whatever click listener was set before each row was first inflated.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrotia.res.DimenRes;
import com.evrotia.res.LayoutIds2;

class CategoriesPopupAdapter extends BaseAdapter {
    final CategoriesPopupWindow popup;

    CategoriesPopupAdapter(CategoriesPopupWindow popupWindow) {
        this.popup = popupWindow;
    }

    /**
     * A null list reports zero rows rather than failing.
     */
    public int getCount() {
        return this.popup.items != null ? this.popup.items.size() : 0;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = (TextView) this.popup.inflater.inflate(LayoutIds2.popupListItem, null);
            textView.setHeight((int) this.popup.context.getResources().getDimension(DimenRes.popupItemHeight));
            textView.setTag(new Integer(position));
            if (this.popup.itemClickListener != null) {
                textView.setOnClickListener(this.popup.itemClickListener);
            }
            convertView = textView;
        } else {
            textView = (TextView) convertView;
        }
        // The tag is set again on every bind because recycled rows move to new positions, so a
        // row's tag always matches the item it now shows.
        textView.setTag(new Integer(position));
        textView.setText((CharSequence) this.popup.items.get(position));
        return convertView;
    }
}
