/*
 * Shows a list of text items in a PopupWindow anchored just below a view. The constructor inflates
 * a ListView and backs it with a CategoriesPopupAdapter that reads this object's fields. Set the
 * click listener before showing, because the adapter attaches it only when it inflates a new row.
 * showAt sizes and places the window on each call.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evrotia.core.callback.Disposable;
import com.evrotia.res.DimenRes;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResStyle;

import java.util.ArrayList;

public class CategoriesPopupWindow implements Disposable {
    Context context;
    LayoutInflater inflater;
    private ListView listView;
    ArrayList items;
    View.OnClickListener itemClickListener;
    private PopupWindow popupWindow;

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ArrayList getItems() {
        return this.items;
    }

    public CategoriesPopupWindow(Context context, ArrayList items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.listView = (ListView) this.inflater.inflate(LayoutIds2.popupList, null);
        this.items = items;
        this.listView.setAdapter(new CategoriesPopupAdapter(this));
        this.popupWindow = new PopupWindow(this.listView);
    }

    /**
     * Height is one row height plus 3 per row, capped at 7 rows: with a 40px row and 10 items it
     * is 43*7=301px; with 2 items it is 86px; an empty list gives 0.
     */
    public void showAt(View v) {
        this.popupWindow.setBackgroundDrawable(this.context.getResources().getDrawable(DrawableIds2.popupBackground));
        int[] position = new int[2];
        v.getLocationInWindow(position);
        this.popupWindow.setWidth((int) this.context.getResources().getDimension(DimenRes.popupWidth));
        int ih = ((int) this.context.getResources().getDimension(DimenRes.popupItemHeight)) + 3;
        // show at most 7 rows
        if (this.items.size() > 7) {
            ih *= 7;
        } else {
            ih *= this.items.size();
        }
        this.popupWindow.setHeight(ih);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setAnimationStyle(ResStyle.popupAnimation);
        // Gravity 0 with window coordinates puts the popup's top-left corner at the anchor's left
        // edge, directly under its bottom.
        this.popupWindow.showAtLocation(v, 0, position[0], position[1] + v.getHeight());
    }

    @Override
    public void dispose() {
        // Dismisses only when the window is showing, whereas dismiss() calls through regardless.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    public void dismiss() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }
}
