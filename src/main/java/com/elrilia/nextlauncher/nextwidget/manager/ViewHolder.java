/*
 * Holds a widget row's child views so getView can fill them without lookups; createItemView fills
 * it and stores it as the row view's tag.
 */
package com.elrilia.nextlauncher.nextwidget.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    public TextView operateButton;
    public TextView name;
    public TextView size;
    public TextView version;
    public ImageView icon;
    public View expandPanel;
    
    public ViewHolder(NextWidgetManagerActivity activity) {
        this.activity = activity;
    }
    final NextWidgetManagerActivity activity;
}
