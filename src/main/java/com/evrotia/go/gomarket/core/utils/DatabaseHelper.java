/*
 * Opens the app's SQLite database and wraps query, insert and delete calls on it. The constructor
 * opens a writable database at once, so SQLiteOpenHelper runs onCreate for a new file before the
 * constructor returns. onCreate clears the shared preferences and creates the update prompt table.
 * Query failures are logged and yield a null cursor, while insert and delete failures are logged
 * and rethrown as DatabaseException.
 */
package com.evrotia.go.gomarket.core.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.evrotia.go.gomarket.core.appgame.base.database.DatabaseException;
import com.evrotia.res.ResString;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final Context context;
    private boolean creating = false;
    SQLiteQueryBuilder queryBuilder = null;
    private boolean created = true;

    public DatabaseHelper(final Context context, final String dbname, int versionNum) {
        super(context, dbname, null, versionNum);
        this.context = context;
        queryBuilder = new SQLiteQueryBuilder();
        try {
            // Opening here, rather than on first use, makes table creation happen during
            // construction.
            SQLiteDatabase db = getWritableDatabase();
            if (!created) {
                if (db != null) {
                    db.close();
                }
                this.context.deleteDatabase("androidheart.db");
                getWritableDatabase();
            }
        } catch (android.database.sqlite.SQLiteException e) {
            PackageManager pm = context.getPackageManager();
            pm.clearPackagePreferredActivities(context.getPackageName());
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            this.context.getText(ResString.dbErrorTitle);
            this.context.getText(ResString.dbErrorMessage);
            this.context.getText(ResString.dbErrorUninstall);

            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);

            this.context.deleteDatabase("androidheart.db");
        } catch (java.lang.IllegalStateException ise) {
        }
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        created = true;
        creating = true;
        // Preferences are cleared whenever the database is created, so stored settings and the
        // fresh tables start out together.
        new SharedPrefs(context).clearAll();
        // Table creation runs in a transaction: on SQLException the stack trace is printed and
        // endTransaction rolls back, because setTransactionSuccessful was never reached.
        db.beginTransaction();
        try {
            db.execSQL(UpdatePromptSchema.createTableSql);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empty, so raising the version keeps the existing tables and data unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Overriding this replaces SQLiteOpenHelper's default, which throws on a downgrade; here a
     * lower version is only logged and the data is kept.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("DatabaseHelper", "onDowngrade oldVersion=" + oldVersion + ", newVersion=" + newVersion);
    }

    public static int schemaVersion() {
        return 71;
    }

    public static String databaseFileName() {
        return "androidheart.db";
    }

    public Cursor queryTable(String tableName, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return query2(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Returns null when the query throws SQLException or IllegalStateException, so callers must
     * check for null; a returned cursor belongs to the caller, who must close it.
     */
    public Cursor query2(String tableName, String[] projection, String selection,
            String[] selectionArgs, String groupBy, String having, String sortOrder) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(tableName, projection, selection, selectionArgs, groupBy, having,
                    sortOrder);
        } catch (SQLException e) {
            Log.i("data", "SQLException when query in " + tableName + ", " + selection);
        } catch (IllegalStateException ise) {
            Log.i("data", "IllegalStateException when query in " + tableName + ", " + selection);
        }
        return cursor;
    }

    /**
     * SQLiteDatabase.insert reports SQL errors by returning -1 rather than throwing, so callers
     * must check for -1 as well as for DatabaseException; errors from opening the database happen
     * outside the try and propagate unwrapped.
     */
    public long insert(String tableName, ContentValues values) throws DatabaseException {
    	SQLiteDatabase db = getWritableDatabase();
    	long rowId;
        try {
            rowId = db.insert(tableName, null, values);
        } catch (Exception ex) {
            Log.i("data", "Exception when insert in " + tableName);
            throw new DatabaseException(ex);
        }
        return rowId;
    }

    /**
     * Returns the number of rows removed; a null whereClause removes every row and still returns
     * the count.
     */
    public int delete(String tableName, String whereClause, String[] whereArgs) throws DatabaseException {
    	int deletdCount;
    	SQLiteDatabase db = getWritableDatabase();
        try {
            deletdCount = db.delete(tableName, whereClause, whereArgs);
        } catch (Exception ex) {
            Log.i("data", "Exception when delete in " + tableName + ", " + whereClause);
            throw new DatabaseException(ex);
        }
        return deletdCount;
    }
}
