/*
 * Holds one resume record per download url: the target file path and the byte offset to start
 * from. The static helpers read, insert, update and delete rows keyed by url. The url is escaped
 * with sqlEscapeString before it goes into the WHERE clause. Exceptions are printed and swallowed,
 * so a failure shows up only as a null result or an unchanged table.
 */
package com.sytadex.vos.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.sytadex.vos.db.Database;
import com.sytadex.vos.db.DatabaseException;
import com.evrotia.core.log.Logger;

public class DownloadData {
    public String url;
    public String filePath;
    public long startPos;

    public DownloadData(String url, String filePath, long startPos) {
        this.url = url;
        this.filePath = filePath;
        this.startPos = startPos;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(DownloadColumns.URL, url);
        values.put(DownloadColumns.FILE_PATH, filePath);
        values.put(DownloadColumns.START_POS, startPos);
        return values;
    }

    @Override
    public String toString() {
        return String.format("[DownloadData]<mUrl:%s><mFilePath:%s><mStartPos:%d",
                url, filePath, startPos);
    }

    /**
     * Returns the first row for url, or null when url is null, no row matches or reading fails.
     * The cursor is closed in finally on every path.
     */
    public static DownloadData loadByUrl(Database db, String url) {
        DownloadData downloadData = null;
        if (url != null) {
            String[] columns = {
                    DownloadColumns.URL, DownloadColumns.FILE_PATH, DownloadColumns.START_POS
            };
            String selection = DownloadColumns.URL + "=" + DatabaseUtils.sqlEscapeString(url);
            Cursor c = db.query(DownloadColumns.TABLE_NAME, columns, selection, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        downloadData = new DownloadData(c.getString(0), c.getString(1), c.getLong(2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
        return downloadData;
    }

    /**
     * Inserts without checking for an existing row; DownloadManager2 calls it only after loadByUrl
     * found none, which keeps one row per url.
     */
    public static void save(Database db, DownloadData downloadData) {
        if (downloadData != null) {
            try {
                db.insert(DownloadColumns.TABLE_NAME, downloadData.toContentValues());
            } catch (DatabaseException e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteByUrl(Database db, String url) {
        if (url != null) {
            Logger.debug("jdoe", "delete||url:" + url);
            try {
                db.delete(DownloadColumns.TABLE_NAME, DownloadColumns.URL + "=" + DatabaseUtils.sqlEscapeString(url), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rewrites only path and offset of the row for this url; if no row exists, nothing changes.
     */
    public static void update(Database db, DownloadData downloadData) {
        if (downloadData != null) {
            Logger.debug("jdoe", "update||" + downloadData.toString());
            ContentValues values = new ContentValues();
            values.put(DownloadColumns.FILE_PATH, downloadData.filePath);
            values.put(DownloadColumns.START_POS, downloadData.startPos);
            try {
                db.update(DownloadColumns.TABLE_NAME, values, DownloadColumns.URL + "=" + DatabaseUtils.sqlEscapeString(downloadData.url), null);
            } catch (DatabaseException e) {
                e.printStackTrace();
            }
        }
    }

}
