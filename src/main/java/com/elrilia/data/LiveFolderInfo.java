/*
 * Folder item backed by a content Uri and an Intent, with a bitmap icon and a display mode that
 * defaults to 2. It sets itemType to 3 and adds workspace columns for uri and intent on top of
 * FolderInfo's.
 */
package com.elrilia.data;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.elrilia.util.IntentCursorHelper;

/**
 * 文件夹中组件信息的数据模型信息类。
 */
public class LiveFolderInfo extends FolderInfo {

    /** 文件夹中组件信息的Intent */
    public Intent intent;

    /** 文件夹中组件信息的Uri */
    public Uri uri;

    /** 文件夹中组件信息的显示模式。 */
    public int displayMode = 2;

    /** 文件夹中组件信息的Icon */
    public Bitmap icon4;

    public Intent.ShortcutIconResource iconResource;

    public LiveFolderInfo() {
        itemType = 3;
    }

    /**
     * Beyond the FolderInfo fields it copies only uri and intent; displayMode, icon4 and
     * iconResource keep their defaults.
     */
    public LiveFolderInfo(LiveFolderInfo other) {
        super(other);
        itemType = 3;
        uri = other.uri;
        intent = other.intent;
    }

    @Override
    public void writeObject(ContentValues v, String where) {
        // After the base write, title is put here without checking hasTitle. The intent column,
        // which first holds intentString, is replaced with intent.toUri(0) only when an intent is
        // set.
        super.writeObject(v, where);
        if ("workspace".equals(where)) {
            v.put("title", title.toString());
            v.put("uri", uri.toString());
            if (intent != null) {
                v.put("intent", intent.toUri(0));
            }
        }
    }

    @Override
    public void readObject(Cursor c, String where) {
        super.readObject(c, where);
        if ("workspace".equals(where)) {
            intent = IntentCursorHelper.readIntent(c, "intent");

            String uriStr = c.getString(c.getColumnIndex("uri"));
            // A null uri column leaves uri as it was.
            if (uriStr != null) {
                uri = Uri.parse(uriStr);
            }
        }
    }
}
