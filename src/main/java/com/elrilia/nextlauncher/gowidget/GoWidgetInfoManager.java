/*
 * Keeps an in-memory list of GoWidgetBaseInfo records that mirrors the go-widget table. The list
 * is guarded by the lock from ScreenCallbackHolder, and changes are written through the model's
 * insert, update and delete calls. onResume rebuilds the list from the table and lowers the
 * temporary-id counter below each loaded id, so later temporary ids do not repeat a loaded one.
 * getInfoById falls back to the application model and caches its answer in memory only.
 */
package com.elrilia.nextlauncher.gowidget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elrilia.data.uri.GoWidgetTable;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.LauncherModel;
import com.elrilia.framework.ScreenCallbackHolder;

import java.util.ArrayList;

public class GoWidgetInfoManager extends ScreenCallbackHolder implements GoWidgetInfoStore
{
  
  /**
   * getWidgets hands out this list object itself, so callers see later clears and additions made
   * under the lock.
   */
  private ArrayList widgets = new ArrayList();
  /**
   * Counts down from -101; syncTempId keeps it below every id passed in.
   */
  int tempIdCounter = -101;

  public GoWidgetInfoManager(Context context, LauncherModel model)
  {
    super(model);
  }

  @Override
  public ArrayList getWidgets()
  {
      synchronized (lock) {
    	  return widgets;
      }
  }

  @Override
public GoWidgetBaseInfo getInfoById(int id) {
    synchronized (lock) {
      int n = this.widgets.size();
      for (int i = 0; i < n; i++) {
        GoWidgetBaseInfo info = (GoWidgetBaseInfo)this.widgets.get(i);
        if (info.widgetId == id) {
          return info;
        }
      }
    }
    // Missing from memory: the model's record is cached without a database write; a null result is
    // returned unchanged, since add rejects null.
    GoWidgetBaseInfo info = LauncherApplication.getAppModel().getGoWidget(id);
    add(info, false);
    return info;
  }

  @Override
public int nextTempId()
  {
    synchronized (lock)
    {
      // Post-decrement: the first call returns -101, the next -102.
      return this.tempIdCounter--;
    }
  }

  @Override
public void syncTempId(int id) {
    synchronized (lock) {
      // E.g. counter -101 and id -150 set it to -151; an id of 5 leaves it alone.
      if (id <= this.tempIdCounter)
        this.tempIdCounter = (id - 1);
    }
  }

  @Override
public GoWidgetBaseInfo removeById(int id)
  {
    GoWidgetBaseInfo removed = null;
    synchronized (lock) {
      // The index moves on only when nothing was removed, so every entry with the id goes, and
      // removed keeps the last one.
      for (int index = 0; index < widgets.size(); )
      {
          if (((GoWidgetBaseInfo)widgets.get(index)).widgetId == id) {
        	  removed = (GoWidgetBaseInfo)widgets.remove(index);
          } else {
        	  index++;
          }
      }
    }
    
    // An id absent from memory leaves its table row in place.
    if (removed != null) {
      String selection = "widgetId=" + String.valueOf(id);
      model.deleteValues(GoWidgetTable.uri, selection, null);
    }

    return removed;
  }

  @Override
public boolean add(GoWidgetBaseInfo info, boolean writeToDb)
  {
    synchronized (lock) {
      boolean added = false;
      // Null or duplicate ids are rejected before any write reaches the table.
      if ((info == null) || (containsId(info.widgetId))) {
        return false;
      }

      if (writeToDb) {
        ContentValues values = new ContentValues();
        info.writeObject(values, GoWidgetTable.tableName);
        model.insertValues(GoWidgetTable.uri, values);
      }
      widgets.add(info);
      added = true;
      return added;
    }
  }

  /**
   * Overwrites the table row with this widgetId; the in-memory list and the lock are not used.
   */
  @Override
public void save(GoWidgetBaseInfo info)
  {
    ContentValues values = new ContentValues();
    info.writeObject(values, GoWidgetTable.tableName);
    String selection = "widgetId=" + String.valueOf(info.widgetId);
    model.updateValues(GoWidgetTable.uri, values, selection, null);
  }

  /**
   * Returns the info's packageName, or null for a null info; containsPackage matches against this.
   */
  public String getProviderClass(GoWidgetBaseInfo info) {
    if (info == null) {
      return null;
    }

    if (info.prototype == 1) {
      synchronized (lock) {

      }

    }

    return info.packageName;
  }

  private boolean containsId(int id) {
    synchronized (lock) {
      int n = widgets.size();
      for (int index = 0; index < n; index++) 
          if (((GoWidgetBaseInfo)widgets.get(index)).widgetId == id) {
              return true;
          }
      return false;
    }
  }

  @Override
public boolean containsPackage(String packageName) {
    synchronized (lock) {
      int n = widgets.size();
      for (int i = 0; i < n; i++) {
        GoWidgetBaseInfo info = (GoWidgetBaseInfo)widgets.get(i);
        // An entry whose name is null never matches.
        String pn = getProviderClass(info);
        if ((pn != null) && (pn.equals(packageName))) {
          return true;
        }
      }
      return false;
    }
  }

  @Override
public void onResume()
  {
    // The list is loaded into a local copy and swapped in under the lock. Loading stops early if
    // paused, leaving a partial list.
    ArrayList loaded = new ArrayList();
    Cursor cursor = model.queryData(GoWidgetTable.uri, null, null, null, null);
    try {
      while ((cursor != null) && (cursor.moveToNext()) && (!this.paused)) {
        GoWidgetBaseInfo gowidget = new GoWidgetBaseInfo();
        gowidget.readObject(cursor, GoWidgetTable.tableName);
        // Starting from -101, a stored id of -120 moves the counter to -121, so nextTempId hands
        // out -121 next.
        syncTempId(gowidget.widgetId);
        Log.i("gowidget", "id = " + gowidget.widgetId);
        loaded.add(gowidget);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    synchronized (lock) {
      widgets.clear();
      widgets.addAll(loaded);
    }
  }

  @Override
  public void onPause()
  {
  }
}
