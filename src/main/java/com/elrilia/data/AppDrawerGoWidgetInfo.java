/*
 * Holds a package name and an index for one app-drawer widget entry. It writes both columns only
 * for the "gowidgetinapp" target and reads them back from a cursor.
 */
package com.elrilia.data;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 程序屏幕中Go小部件信息类。该类属于ItemInfo的子类。
 */
public class AppDrawerGoWidgetInfo extends ItemInfo {

    /** 程序屏幕中Go小部件的Package Name */
    public String packageName;

    @Override
    public void writeObject(ContentValues values, String where) {
        if ("gowidgetinapp".equals(where)) {
            values.put("pkgname", packageName);
            values.put("idx", index);
        }
    }

    public void readObject(Cursor cursor) {
        packageName = cursor.getString(cursor
                .getColumnIndex("pkgname"));
        index = cursor.getInt(cursor.getColumnIndex("idx"));
    }
}
