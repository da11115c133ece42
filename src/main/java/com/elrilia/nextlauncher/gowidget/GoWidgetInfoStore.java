/*
 * Declares the widget-record store that GoWidgetInfoManager implements: listing, temporary-id
 * allocation and syncing, add with optional database write, save, lookup and removal by id, and a
 * package check.
 */
package com.elrilia.nextlauncher.gowidget;

import java.util.ArrayList;

public abstract interface GoWidgetInfoStore
{

  public abstract ArrayList getWidgets();

  public abstract int nextTempId();

  public abstract void syncTempId(int id);

  public abstract boolean add(GoWidgetBaseInfo info, boolean writeToDb);

  public abstract void save(GoWidgetBaseInfo info);

  public abstract GoWidgetBaseInfo getInfoById(int id);

  public abstract GoWidgetBaseInfo removeById(int id);

  public abstract boolean containsPackage(String packageName);
}
