/*
 * Holds a launcher item of widget type, keyed by its widget id, with an optional Intent naming the
 * provider component. The intent is saved through the inherited intentString field: writeObject
 * turns it into a URI before the superclass writes the values, and readObject parses it back after
 * the superclass has read the row.
 */
package com.elrilia.nextlauncher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.elrilia.data.ItemInfo;

import java.net.URISyntaxException;

/**
 * Represents a widget.
 */
public class LauncherAppWidgetInfo extends ItemInfo {
    /**
     * Dropped in unbind so the item no longer holds the view.
     */
    View hostView = null;
    public Intent intent;

    public LauncherAppWidgetInfo(int appWidgetId) {
        itemType = 4; // app widget
        this.widgetId = appWidgetId;
    }

    public LauncherAppWidgetInfo(int appWidgetId, ComponentName component) {
        this(appWidgetId);
        // A null component leaves intent null, so writeObject keeps whatever intentString already
        // holds.
        if (component != null) {
            intent = new Intent();
            intent.setComponent(component);
        }
    }

    public LauncherAppWidgetInfo(LauncherAppWidgetInfo copy) {
        this(copy.widgetId);
        intent = new Intent();
        // intent ends up as the source's own Intent reference, so both items share one object.
        intent = copy.intent;
    }

    @Override
    public void writeObject(ContentValues vKeysValues, String vAllAttrStr) {
        if (intent != null) {
            intentString = intent.toUri(0);
        }
        super.writeObject(vKeysValues, vAllAttrStr);
    }

    @Override
    public void readObject(Cursor vCursor, String vClsName) {
        super.readObject(vCursor, vClsName);

        if (intentString != null) {
            try {
                intent = Intent.parseUri(intentString, 0);
            } catch (URISyntaxException e) {
                // A malformed URI is only logged, and intent keeps its previous value.
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return "AppWidget(id=" + Integer.toString(widgetId) + ")";
    }

    @Override
    public void unbind() {
        super.unbind();
        hostView = null;
    }
}
