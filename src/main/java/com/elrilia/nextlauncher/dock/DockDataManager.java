/*
 * Reads the dock's rows through the launcher model into a list of DockItemInfo, and writes dock
 * and folder rows back as items are added, updated or removed. refreshDockItems drives a load:
 * loadDockItems reads rows ordered by screenId then idx, renumbers each screen's indexes, sets
 * market-action items aside when the market is enabled, and may place a menu item. Refresh then
 * turns each item into its full item info, pulls market shortcuts out of folders into
 * marketFolders, and deletes items left without an intent, renumbering the rest. The folder
 * methods that take a folder id search dockItems, so they need a completed refresh; onResume
 * replaces and runs a DockLoader, and onPause cancels it.
 */
package com.elrilia.nextlauncher.dock;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.elrilia.data.DockItemInfo;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.LiveFolderInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.data.uri.DockUri;
import com.elrilia.data.uri.FolderUri;
import com.elrilia.framework.DockStore;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.LauncherModel;
import com.elrilia.framework.ScreenCallbackHolder;
import com.elrilia.nextlauncher.market.DeskSettingsManager;

import java.util.ArrayList;
import java.util.Iterator;

public class DockDataManager extends ScreenCallbackHolder implements DockStore, DockItemModel {

    /**
     * Items from the last refresh, null until refreshDockItems first runs. A refresh clears the
     * old list in place before replacing it, so anyone still holding the old list sees it empty.
     */
    ArrayList dockItems;
    boolean initialized;
    /**
     * Loader created in onResume; it is cancelled on pause and before a new one replaces it.
     */
    private DockLoader refreshTask;
    /**
     * Dock rows with the APP_MARKET action, set aside during a load when the market setting is on;
     * cleared at the start of each load.
     */
    private ArrayList marketItems;
    /**
     * Folders from which market shortcuts were removed during refresh; cleared at the start of
     * each refresh.
     */
    ArrayList marketFolders;

    public DockDataManager(LauncherModel launchermodel) {
        super(launchermodel);
        dockItems = null;
        refreshTask = null;
        initialized = false;
        marketItems = new ArrayList();
        marketFolders = new ArrayList();
    }

    /**
     * Reads every dock row, renumbers each screen's indexes, writes changed indexes back, and
     * returns the non-market items with all screens in ascending order.
     */
    public ArrayList loadDockItems() {
        ArrayList arraylist = new ArrayList();
        // Items whose stored index differs from their renumbered one; deleteItems rewrites their
        // rows.
        ArrayList arraylist1 = new ArrayList();
        ArrayList arraylist2 = new ArrayList();
        marketItems.clear();
        boolean flag1 = DeskSettingsManager.getInstance(LauncherApplication.getInstance().getApplicationContext()).isMarketEnabled();
        // indexOfShowFunc is the renumbered index of screen 0's SHOW_FUNCMENU item, staying 0 if
        // there is none. indexOfShowMenu becomes 1 when screen 0 has a SHOW_MENU item and serves
        // only as a flag.
        int indexOfShowFunc = 0;
        int indexOfShowMenu = 0;
        if (model != null) {
            Cursor cursor = model.queryData(DockUri.uri, null, null, null,
                    "screenId asc, idx");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // l is the current screen, starting at -1 so the first row opens a screen; k
                    // is the next index on that screen.
                    long l = -1L;
                    int k = 0;
                    do {
                        DockItemInfo dockiteminfo = new DockItemInfo();
                        dockiteminfo.readObject(cursor, "dock");
                        if (l != dockiteminfo.screenId) {
                            l = dockiteminfo.screenId;
                            k = 0;
                        }
                        if (k != dockiteminfo.index) {
                            // fix the stored index; it is saved in deleteItems
                            dockiteminfo.index = k;
                            arraylist1.add(dockiteminfo);
                        }
                        // With the market on, market items are checked against k but do not
                        // advance it. Example: rows at idx 0 (app), 1 (market), 2 (app) keep 0 and
                        // 1, and the third is renumbered to 1 and queued for rewrite.
                        if (flag1 && dockiteminfo.intent != null
                                && "com.evrotia.intent.action.APP_MARKET".equals(dockiteminfo.intent.getAction())) {
                            marketItems.add(dockiteminfo);
                        } else {
                            arraylist.add(dockiteminfo);
                            Intent intent = dockiteminfo.intent;
                            // Only screen 0 is searched for the menu actions, and k is still this
                            // item's renumbered index here.
                            if (l == 0L && intent != null) {
                                if ("com.evrotia.intent.action.SHOW_MENU".equals(intent.getAction())) {
                                    indexOfShowMenu = 1;
                                } else if ("com.evrotia.intent.action.SHOW_FUNCMENU".equals(
                                        intent.getAction())) {
                                    indexOfShowFunc = k;
                                }
                            }
                            k++;
                        }
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    } while (true);
                }
                cursor.close();
            }
        }

        // Rewrites the rows queued in arraylist1 and deletes rows for any ids in arraylist2, then
        // clears both lists.
        deleteItems(arraylist1, arraylist2);
        // A menu item is placed only while isTrackingEnabled is set and screen 0 lacks SHOW_MENU.
        // Clearing the flag afterwards limits this to one placement until something sets the flag
        // again.
        if (LauncherApplication.isTrackingEnabled && indexOfShowMenu == 0) {
            placeMenuItem(indexOfShowFunc, arraylist);
            LauncherApplication.isTrackingEnabled = false;
        }
        return arraylist;
    }

    /**
     * Puts a SHOW_MENU item into the dock, choosing the case by the func-menu position and the
     * list size; the size counts items from every screen in pendingItems.
     */
    private void placeMenuItem(int showFuncIndex, ArrayList pendingItems) {
        int size = pendingItems.size();
        // Example: with the func menu at index 4, it moves to 3, and the item that held 3 becomes
        // the menu at 4. The list order itself does not change, only the index fields and the
        // rows.
        if (showFuncIndex == 4) {
            // move funcMenu one slot left and put the menu in its place
            DockItemInfo dockiteminfo = (DockItemInfo) pendingItems.get(showFuncIndex);
            dockiteminfo.index = showFuncIndex - 1;
            updateDockItem(dockiteminfo);
            dockiteminfo = (DockItemInfo) pendingItems.get(showFuncIndex - 1);
            // If the replaced item was a folder, its folder rows are deleted before its data is
            // overwritten.
            deleteFolderEntries(dockiteminfo);
            long l = dockiteminfo.id;
            dockiteminfo.initDataByItemInfo(LauncherApplication.getLauncherDatabase()
                    .getShortcut("com.evrotia.intent.action.SHOW_MENU"));
            dockiteminfo.index = showFuncIndex;
            // The row id is kept so that updateDockItem rewrites the existing row (it never inserts
            // one).
            dockiteminfo.id = l;
            dockiteminfo.screenId = 0L;
            updateDockItem(dockiteminfo);
        } else if (size == 5) {
            // dock is full: turn the last item into the menu
            DockItemInfo dockiteminfo = (DockItemInfo) pendingItems.get(size - 1);
            deleteFolderEntries(dockiteminfo);
            long l = dockiteminfo.id;
            dockiteminfo.initDataByItemInfo(LauncherApplication.getLauncherDatabase()
                    .getShortcut("com.evrotia.intent.action.SHOW_MENU"));
            dockiteminfo.id = l;
            dockiteminfo.screenId = 0L;
            updateDockItem(dockiteminfo);
        } else {
            // room left: append a new menu item
            ShortcutInfo shortcutinfo = LauncherApplication.getLauncherDatabase()
                    .getShortcut("com.evrotia.intent.action.SHOW_MENU");
            DockItemInfo dockiteminfo = new DockItemInfo();
            dockiteminfo.initDataByItemInfo(shortcutinfo);
            // The new item gets index size and a fresh id from addDockItemAt, and it is also
            // appended to pendingItems so the returned list includes it.
            dockiteminfo.index = size;
            dockiteminfo.screenId = 0L;
            addDockItemAt(dockiteminfo, size);
            pendingItems.add(dockiteminfo);
        }
    }

    /**
     * Deletes the folder rows whose folderId is this item's id. Returns true only for an item with
     * itemType 2 when a model is present.
     */
    private boolean deleteFolderEntries(DockItemInfo dockiteminfo) {
        boolean flag = true;
        if (dockiteminfo.itemType == 2 && model != null) {
            String as[] = new String[1];
            as[0] = String.valueOf(dockiteminfo.id);
            model.deleteValues(FolderUri.uri, "folderId=?", as);
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean addDockItemAt(DockItemInfo dockiteminfo, int i) {
        boolean flag = false;
        if (dockiteminfo != null && model != null && i >= 0) {
            dockiteminfo.index = i;
            dockiteminfo.id = dockiteminfo.generateNewId();
            ContentValues contentvalues = new ContentValues();
            dockiteminfo.writeObject(contentvalues, "dock");
            model.insertValues(DockUri.uri, contentvalues);
            // Each child of a folder-type item is copied, and the copy is inserted under the new
            // folder id at the child's own index. The children list is then replaced by the
            // copies, so addToFolder changes the copies and not the caller's child objects.
            if (dockiteminfo.itemType == 2) {
                ArrayList arraylist = dockiteminfo.children;
                if (arraylist != null) {
                    ArrayList arraylist1 = new ArrayList();
                    Iterator iterator = arraylist.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        ShortcutInfo shortcutinfo = (ShortcutInfo) iterator.next();
                        ShortcutInfo shortcutinfo1 = new ShortcutInfo(shortcutinfo);
                        addToFolder(shortcutinfo1, dockiteminfo, shortcutinfo.index);
                        arraylist1.add(shortcutinfo1);
                    } while (true);
                    dockiteminfo.children = arraylist1;
                }
            }
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean saveDockItemWithTitle(DockItemInfo dockiteminfo) {
        boolean flag = false;
        if (dockiteminfo != null) {
            dockiteminfo.hasTitle = true;
            flag = updateDockItem(dockiteminfo);
        }
        return flag;
    }

    @Override
    public boolean updateDockItem(DockItemInfo dockiteminfo) {
        boolean flag;
        flag = false;
        if (dockiteminfo != null) {
            if (model != null) {
                ContentValues contentvalues = new ContentValues();
                dockiteminfo.writeObject(contentvalues, "dock");
                long l = dockiteminfo.id;
                model.updateValues(DockUri.uri, contentvalues, (new StringBuilder("id=")).append(l)
                        .toString(), null);
                flag = true;
            }
        }

        return flag;
    }

    @Override
    public boolean deleteDockItemAndContents(DockItemInfo dockiteminfo) {
        if (dockiteminfo == null || model == null) {
            return false;
        } else {
            long l = dockiteminfo.id;
            model.deleteValues(DockUri.uri, (new StringBuilder("id=")).append(l)
                    .toString(), null);
            deleteFolderEntries(dockiteminfo);
            return true;
        }

    }

    @Override
    public boolean deleteDockItemsOfScreen(long l) {
        boolean flag = false;
        if (model != null) {
            model.deleteValues(DockUri.uri, (new StringBuilder("screenId=")).append(l)
                    .toString(), null);
            flag = true;
        }
        return flag;
    }

    /**
     * Deletes one shortcut's folder row, matched by both folder id and shortcut id, and sets the
     * shortcut's refId to -1. The folder's in-memory children list is left as it is.
     */
    public boolean removeFromFolder(ItemInfo info, DockItemInfo dockItem) {
        if (info == null || dockItem == null || dockItem.itemType != 2 || model == null
                || !(info instanceof ShortcutInfo)) {
            return false;
        } else {
            ShortcutInfo shortcutinfo = (ShortcutInfo) info;
            shortcutinfo.refId = -1L;
            String[] args = new String[2];
            args[0] = String.valueOf(dockItem.id);
            args[1] = String.valueOf(shortcutinfo.id);
            model.deleteValues(FolderUri.uri, "folderId=? and id =?", args);
            return true;
        }
    }

    @Override
    public boolean removeShortcutFromFolder(ItemInfo item, long l) {
        DockItemInfo loop;
        boolean flag;
        flag = false;
        Iterator iterator = dockItems.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            loop = (DockItemInfo) iterator.next();
            if (loop.id == l) {
                flag = removeFromFolder(item, loop);
                break;
            }
        } while (true);
        return flag;
    }

    @Override
    public boolean removeShortcutsFromFolder(ArrayList arraylist, long l) {
        if (arraylist == null || arraylist.size() == 0)
            return false;

        Iterator iterator = dockItems.iterator();
        DockItemInfo loop2;
        do {
            if (!iterator.hasNext())
                break;

            loop2 = (DockItemInfo) iterator.next();
            if (loop2.id == l) {
                boolean flag = false;
                ShortcutInfo shortcutinfo;
                for (Iterator iterator1 = arraylist.iterator(); iterator1.hasNext(); flag = removeFromFolder(
                        shortcutinfo, loop2))
                    shortcutinfo = (ShortcutInfo) iterator1.next();

                return flag;
            }

        } while (true);
        return false;
    }

    /**
     * Inserts a folder row for the shortcut under the given folder. A negative i appends after the
     * current children: with 3 children, i = -1 gives index 3, which needs children to be
     * non-null. Adding the same shortcut twice inserts a second row, and the in-memory children
     * list is not updated.
     */
    public boolean addToFolder(ItemInfo item, DockItemInfo dockiteminfo, int i) {
        if (item == null || dockiteminfo == null || dockiteminfo.itemType != 2 || model == null
                || !(item instanceof ShortcutInfo)) {
            return false;
        }

        ShortcutInfo shortcutinfo = (ShortcutInfo) item;
        int j;
        if (i < 0) {
            j = dockiteminfo.children.size();
        } else {
            j = i;
        }
        shortcutinfo.index = j;
        // An id is generated only when the shortcut's id is -1, so a shortcut that already has an
        // id keeps it.
        shortcutinfo.screenId = -1L;
        shortcutinfo.refId = dockiteminfo.id;
        if (shortcutinfo.id == -1)
            shortcutinfo.id = shortcutinfo.generateNewId();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("folderId", Long.valueOf(dockiteminfo.id));
        shortcutinfo.writeObject(contentvalues, "folder");
        model.insertValues(FolderUri.uri, contentvalues);
        return true;
    }

    @Override
    public boolean addShortcutToFolderAt(ItemInfo item, long l, int i) {
        DockItemInfo loop;
        boolean flag;
        flag = false;
        Iterator iterator = dockItems.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            loop = (DockItemInfo) iterator.next();
            if (loop.id == l) {
                flag = addToFolder(item, loop, i);
                break;
            }
        } while (true);
        return flag;
    }

    @Override
    public boolean addShortcutsToFolder(ArrayList arraylist, long l) {
        if (arraylist != null && arraylist.size() != 0) {
            Iterator iterator = dockItems.iterator();
            while (iterator.hasNext()) {
                DockItemInfo dockiteminfo = (DockItemInfo) iterator.next();
                if (dockiteminfo.id == l) {
                    int i = dockiteminfo.children.size();
                    boolean flag = false;
                    Iterator iterator1 = arraylist.iterator();
                    while (iterator1.hasNext()) {
                        ShortcutInfo shortcutinfo = (ShortcutInfo) iterator1.next();
                        flag = addToFolder(shortcutinfo, dockiteminfo, i);
                        i++;
                    }

                    return flag;
                }
            }

        }
        return false;
    }

    /**
     * Reads the row with id l straight from storage into a new DockItemInfo. Returns null when
     * nothing matches or no model is set.
     */
    public DockItemInfo findDockItem(long l) {
        DockItemInfo dockiteminfo = null;
        if (model != null) {
            Cursor cursor = model.queryData(DockUri.uri, null,
                    (new StringBuilder("id=")).append(l).toString(), null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    dockiteminfo = new DockItemInfo();
                    dockiteminfo.readObject(cursor, "dock");
                }
                cursor.close();
            }
        }
        return dockiteminfo;
    }

    /**
     * Rewrites every item in the first list and deletes the dock row for every Long id in the
     * second, clearing each list afterwards; a null list is skipped.
     */
    private void deleteItems(ArrayList arraylist, ArrayList arraylist1) {
        if (arraylist != null) {
            Iterator iterator = arraylist.iterator();
            while (iterator.hasNext()) {
                DockItemInfo dockiteminfo = (DockItemInfo) iterator.next();
                updateDockItem(dockiteminfo);
            }
            arraylist.clear();
        }
        if (arraylist1 != null) {
            Iterator iterator1 = arraylist1.iterator();
            while (iterator1.hasNext()) {
                Long long1 = (Long) iterator1.next();
                if (model != null) {
                    model.deleteValues(DockUri.uri, (new StringBuilder("id=")).append(long1)
                            .toString(), null);
                }
            }

            arraylist1.clear();
        }
    }

    @Override
    public void onResume() {
        DockLoader loader = refreshTask;
        if (loader != null) {
            loader.cancel();
        }
        refreshTask = new DockLoader(this);
        refreshTask.run();
    }

    @Override
    public void onPause() {
        if (refreshTask != null) {
            refreshTask.cancel();
        }
    }

    @Override
    public ArrayList getDockItems() {
        return dockItems;
    }

    @Override
    public void deleteEntriesOfFolder(long l) {
        model.deleteValues(FolderUri.uri, (new StringBuilder("folderId=")).append(l)
                .toString(), null);
    }

    @Override
    public ArrayList getItems() {
        return dockItems;
    }

    @Override
    public ArrayList getAddedItems() {
        return marketItems;
    }

    @Override
    public ArrayList getRemovedItems() {
        return marketFolders;
    }

    public ArrayList getMarketItems() {
        return marketItems;
    }

    public ArrayList getMarketFolders() {
        return marketFolders;
    }

    /**
     * Reloads dockItems and completes each item from the model. Returns the list, or null when it
     * is empty, no model is set or the holder is paused; dockItems is replaced in every case.
     */
    public ArrayList refreshDockItems() {
        ArrayList result;
        int j;
        // The previous list, if any, is cleared before it is replaced.
        if (dockItems != null) {
            dockItems.clear();
        }
        marketFolders.clear();
        dockItems = loadDockItems();
        if (dockItems != null && dockItems.size() > 0 && model != null && !paused) {
            ArrayList arraylist = new ArrayList();
            Iterator iterator = dockItems.iterator();
            boolean flag = DeskSettingsManager.getInstance(
                    LauncherApplication.getInstance().getApplicationContext()).isMarketEnabled();

            do {
                if (!iterator.hasNext())
                    break;
                DockItemInfo dockiteminfo = (DockItemInfo) iterator.next();
                // Once paused, the remaining items are skipped, though the loop still runs to the
                // end.
                if (dockiteminfo != null && !paused) {
                    ItemInfo iteminfo = dockiteminfo.changeToItemInfo();
                    if (iteminfo != null) {
                        switch (iteminfo.itemType) {
                            case 1:
                                ShortcutInfo shortcutinfo = (ShortcutInfo) iteminfo;
                                shortcutinfo.setIcon(LauncherApplication.getIconModel()
                                        .getIcon(shortcutinfo));
                                model.insertShortcut(shortcutinfo);
                                if (LauncherApplication.getIconModel().isDefaultIcon(
                                        shortcutinfo.getIcon())) {
                                    shortcutinfo.iconNeedsUpdate = true;
                                }
                                // A shortcut without an intent is queued for deletion by id; one
                                // with an intent copies its resolved data back into the dock item.
                                if (shortcutinfo.intent != null) {
                                    dockiteminfo.initDataByItemInfo(shortcutinfo);
                                } else {
                                    arraylist.add(Long.valueOf(iteminfo.id));
                                }
                                break;
                            case 2:
                                UserFolderInfo userfolderinfo = (UserFolderInfo) iteminfo;
                                model.saveFolder(userfolderinfo);
                                dockiteminfo.initDataByItemInfo(userfolderinfo);

                                // Market shortcuts are pulled out of folders only when the market
                                // setting is on.
                                if (!flag) {
                                    break;
                                }
                                // Matches are gathered first and removed afterwards, so contents
                                // is not changed while it is being iterated.
                                ArrayList arraylist1 = new ArrayList();
                                boolean flag1 = false;
                                for (Iterator iterator1 = ((UserFolderInfo) iteminfo).contents
                                        .iterator(); iterator1.hasNext();) {
                                    ShortcutInfo shortcutinfo1 = (ShortcutInfo) iterator1.next();
                                    if ("com.evrotia.intent.action.APP_MARKET"
                                            .equals(shortcutinfo1.intent.getAction())) {
                                        arraylist1.add(shortcutinfo1);
                                        flag1 = true;
                                    }
                                }

                                if (flag1) {
                                    Iterator iterator2 = arraylist1.iterator();
                                    while (iterator2.hasNext()) {
                                        ShortcutInfo shortcutinfo2 = (ShortcutInfo) iterator2.next();
                                        ((UserFolderInfo) iteminfo).remove(shortcutinfo2);
                                    }
                                    // Only folders that actually held a market shortcut are
                                    // recorded.
                                    marketFolders.add(iteminfo);
                                }

                                break;
                            case 3:
                                LiveFolderInfo livefolderinfo = (LiveFolderInfo) iteminfo;
                                if (livefolderinfo.intent != null) {
                                    dockiteminfo.initDataByItemInfo(livefolderinfo);
                                } else {
                                    arraylist.add(Long.valueOf(livefolderinfo.id));
                                }
                                break;
                        }
                    }
                }
            } while (true);
            if (dockItems != null && arraylist != null && arraylist.size() > 0) {
                DockItemInfo dockiteminfo1;
                // Each queued id is looked up again in storage, removed from dockItems if found,
                // and then deleted with its folder rows. An id with no row gives a null item,
                // which the delete ignores.
                for (Iterator iterator3 = arraylist.iterator(); iterator3.hasNext(); deleteDockItemAndContents(dockiteminfo1)) {
                    Long long2 = (Long) iterator3.next();
                    dockiteminfo1 = findDockItem(long2.longValue());
                    if (dockiteminfo1 != null) {
                        dockItems.remove(dockiteminfo1);
                    }
                }

                // Example: a screen left with indexes 0, 1 and 3 after a deletion is rewritten to
                // 0, 1 and 2. Every remaining item's row is updated, changed or not.
                j = dockItems.size();
                // Each screen's indexes are rewritten as 0..n-1 so that no gaps remain.
                long screen = -1L;
                int k = 0;
                for (int i1 = 0; i1 < j; i1++) {
                    DockItemInfo dockiteminfo2 = (DockItemInfo) dockItems.get(i1);
                    if (screen != dockiteminfo2.screenId) {
                        screen = dockiteminfo2.screenId;
                        k = 0;
                    }
                    dockiteminfo2.index = k++;
                    updateDockItem(dockiteminfo2);
                }

            }
            result = dockItems;
        } else {
            result = null;
        }
        return result;
    }
}
