/*
 * Static helpers for workspace views. The three collect methods handle removed packages: each
 * reads the item info from a view's tag and matches its package against packageNames. On a match
 * it tells mWorkspace, when non-null, to drop the item's data, and appends the view to
 * childrenToRemove for the caller to detach later; none of them detaches views itself. The other
 * methods clamp a box into a rectangle, read the status bar height by reflection, adjust the image
 * views of one widget package, and find a child's index by identity.
 */
package com.elrilia.nextlauncher.workspace;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;

import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.widget.GLImageView;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.ScreenStore;
import com.elrilia.nextlauncher.LauncherAppWidgetInfo;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.folder.UserFolderDialog;
import com.elrilia.nextlauncher.gowidget.GoWidgetBaseInfo;
import com.elrilia.nextlauncher.gowidget.GoWidgetManager;
import com.elrilia.util.SupportedTypes;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;

public class CellPlacement {
	
	/**
	 * Each axis is corrected on one side only, with the left or top edge checked first. Example
	 * with r = (0,0,100,100), left = 90, width = 20: 90 + 20 > 100, so left becomes 80. A box
	 * wider than r that starts inside it is moved so its far edge meets r.right, which puts left
	 * below r.left.
	 */
	public static int[] clampToRect(int left, int top, int width, int height, Rect r) {
        if (left < r.left) {
            left = r.left;
        } else if (left + width > r.right) {
            left = r.right - width;
        }

        if (top < r.top) {
            top = r.top;
        } else if (top + height > r.bottom) {
            top = r.bottom - height;
        }

        return new int[]{left, top};
    }
	
	/**
	 * The view's tag must be a ShortcutInfo. Shortcuts with a null intent or a null component are
	 * skipped. Only ACTION_MAIN intents, or shortcuts the launcher database reports as its own,
	 * are matched.
	 */
	public static void collectShortcuts(GLView v, ScreenStore mWorkspace, HashSet<String> packageNames, ArrayList<GLView> childrenToRemove) {
        ShortcutInfo info = (ShortcutInfo) v.getTag();
        final Intent intent = info.intent;
        if (intent != null) {
            final ComponentName name = intent.getComponent();
            if ((Intent.ACTION_MAIN.equals(intent.getAction()) ||
                    LauncherApplication.getLauncherDatabase().isOwnShortcut(info)) &&
                    name != null) {
                // packageNames is a set, so at most one entry can equal the package and the view
                // is added once.
                for (String pn : packageNames) {
                    if (pn.equals(name.getPackageName())) {
                        if (mWorkspace != null) mWorkspace.removeItemFromScreen(info);
                        childrenToRemove.add(v);
                    }
                }
            }
        }
    }
	
	/**
	 * Every folder item is expected to have a non-null intent. Matches are removed from the store
	 * inside the loop, while the view update waits until the loop ends so it sees the whole list;
	 * mDialog is only read when something matched.
	 */
	public static void collectFolderItems(GLView v, ScreenStore mWorkspace, HashSet<String> packageNames, ArrayList<GLView> childrenToRemove, UserFolderDialog mDialog, Object targetObject) {
    	UserFolderInfo info = (UserFolderInfo) v.getTag();
        ArrayList<ShortcutInfo> content = info.contents;
        ArrayList<ShortcutInfo> toRemove = new ArrayList<ShortcutInfo>(1);
        final int contentSize = content.size();
        boolean changed = false;
        for (int j = 0; j < contentSize; j++) {
            final ShortcutInfo appInfo = content.get(j);
            final Intent intent = appInfo.intent;
            final ComponentName name = intent.getComponent();

            if ((Intent.ACTION_MAIN.equals(intent.getAction()) ||
                    LauncherApplication.getLauncherDatabase().isOwnShortcut(appInfo)) &&
                    name != null) {
                for (String pn : packageNames) {
                    if (pn.equals(name.getPackageName())) {
                        toRemove.add(appInfo);
                        if (mWorkspace != null) mWorkspace.removeItemFromFolder(appInfo, appInfo.container, false);
                        changed = true;
                    }
                }
            }
        }
        if(changed){
            // If the dialog is showing this folder, each matched item goes out as event 6/6002.
            // Otherwise each item is taken out of the folder view via removeShortcut.
            if (mDialog.isVisible() && mDialog.getContainer() == v) {
                for (ShortcutInfo info1 : toRemove) {
                    LauncherApplication.dispatchEventWithArgs(6, targetObject, 6002, 0, new Object[]{info1});
		}
            } else {
                // The view itself must be a FolderViewContainer. Only in this branch is the folder
                // taken off the screen, and only when every item in contents matched; while the
                // dialog shows this folder, the folder stays even if it ends up empty.
                FolderViewContainer fr = (FolderViewContainer) v;
                for (ShortcutInfo item: toRemove) {
                    fr.removeShortcut(item);
                }
                if (toRemove.containsAll(content)) {//This folder is empty, need to remove it 
                	if (mWorkspace != null) mWorkspace.removeItemFromScreen(info);
                    childrenToRemove.add(v);
                }
            }
        }
    }
	
	/**
	 * The package name is resolved by widget kind. Ids that GoWidgetManager recognises are looked
	 * up there; others go to the system AppWidgetManager, which falls back to the stored intent's
	 * component when provider info is missing. If no source yields a name, pn stays empty and
	 * nothing is removed.
	 */
	public static void collectWidgets(GLView v, ScreenStore mWorkspace, HashSet<String> packageNames, ArrayList<GLView> childrenToRemove, AppWidgetManager mAppWidgetManager, GoWidgetManager mGoWidgetManager) {
        LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) v.getTag();
        String pn = "";
        if (GoWidgetManager.isGoWidgetId(info.widgetId)) {
            if (mGoWidgetManager != null) {
                GoWidgetBaseInfo widgetInfo = mGoWidgetManager.getWidgetInfo(info.widgetId);
                if (widgetInfo != null) {
                    pn = widgetInfo.packageName;
                }
            }
        } else {
            AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(info.widgetId);
            if (appWidgetInfo != null) {
                pn = appWidgetInfo.provider.getPackageName();
            } else if (info.intent != null && info.intent.getComponent() != null) {
                pn = info.intent.getComponent().getPackageName();
            }
        }
        if (pn != null && !pn.equals("")) {
	        for (String pnr : packageNames) {
	            if (pnr.equals(pn)) {
	            	if (mWorkspace != null) mWorkspace.removeItemFromScreen(info);
	                childrenToRemove.add(v);
	            }
	        }
        }
    }
	
	/**
	 * Reads the internal status_bar_height resource id through reflection and converts it to
	 * pixels for this context. Any failure is printed and the method returns 0.
	 */
	public static int getStatusBarHeight(Context c) {
        int sb = 0;
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object obj = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            sb  = c.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;
    }
	
	/**
	 * info.intent and its component must be non-null. Only when the named package is installed
	 * with versionCode 1 or lower does each image view listed in SupportedTypes.imageViewIds get
	 * setIsClearForUpdate(false). Missing ids and non-image views are skipped, and a missing
	 * package only prints the exception.
	 */
	public static void fixWorldClockWidget(GLView v, LauncherAppWidgetInfo info, Context c) {
        final String pn = info.intent.getComponent().getPackageName();
        if (pn != null && pn.equals("com.elrilia.nextlauncher.widget.worldclockwidget") && c != null) {
            PackageManager pm = c.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = pm.getPackageInfo(pn, 0);
                if (packageInfo != null && packageInfo.versionCode <= 1) {
                    for (int ii = 0, total = SupportedTypes.imageViewIds.length; ii < total; ii++) {
                        GLView iv = v.findViewById(SupportedTypes.imageViewIds[ii]);
                        if (iv != null && iv instanceof GLImageView) {
                            ((GLImageView)iv).setIsClearForUpdate(false);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * Compares children by reference, and returns -1 for a null parent or for a view that is not a
	 * direct child.
	 */
	public static final int indexOfChild(GLViewGroup parent, final GLView child) {
        if (parent != null) {
            final int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                if (parent.getChildAt(i) == child) {
                    return i;
                }
            }
        }
        return -1;
    }

}
