/*
 * Holds a workspace screen's id and position index, and moves both to and from rows under the
 * columns screenId and idx.
 */
package com.elrilia.data;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 每个屏幕的信息
 */
public class ScreenInfo extends IndexedItem implements ContentWriter {
    public long screenId;

    public ScreenInfo() {
    }

    /**
     * 根据index创建屏幕的信息
     */
    public ScreenInfo(int index) {
        // The id is the current milliseconds plus the index, so screens built together at indexes
        // 0 and 1 get ids one apart.
        screenId = System.currentTimeMillis() + index;
        this.index = index;
    }

    @Override
    public void writeObject(ContentValues values, String prefix) {
        values.put("screenId", screenId);
        values.put("idx", index);
    }

    public void readObject(Cursor c, String prefix) {
        screenId = c.getLong(c.getColumnIndex("screenId"));
        index = c.getInt(c.getColumnIndex("idx"));
    }

}
