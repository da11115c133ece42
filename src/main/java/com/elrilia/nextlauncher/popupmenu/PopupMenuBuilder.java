/*
 * Keeps the one open menu in static state. showMenu closes any open menu at once, picks the entry
 * ids for the target, maps each id to a themed icon through iconFor, and creates a PopupMenu
 * around the target's centre; a posted AddMenuRunnable then goes to the host's menu container.
 * hideMenu and PopupMenuContainer.onMenuHidden both clear currentMenu.
 */
package com.elrilia.nextlauncher.popupmenu;

import android.content.Context;

import com.go.gl.view.GLView;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherAppWidgetInfo;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.PopupMenuTheme;
import com.elrilia.theme.bean.ResourceHolder;

import java.util.ArrayList;

/**
 * Builds and shows the popup menu for a long-pressed item in the launcher's popup menu layer.
 * The entries depend on the menu type (1 home screen, 7 drawer selection) and on the item.
 */
public final class PopupMenuBuilder {
	static PopupMenuContainer menuContainer;
	static PopupMenu currentMenu;

	private PopupMenuBuilder() {
	}

	/**
	 * coords is the target's top left corner in the menu layer.
	 */
	public static void showMenu(Context context, GLView target, int[] coords, int type,
			ItemSelectListener listener, boolean gather, boolean isFolder) {
		LauncherHost host = LauncherApplication.getInstance().getLauncherActivity();
		// Without a launcher activity or its menu layer nothing is shown, and any open menu stays.
		if (host == null || host.getPopupMenuContainer() == null) {
			return;
		}
		hideMenu();
		menuContainer = host.getPopupMenuContainer();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		Object tag = target.getTag();
		// The branches are tried in order. A gather request or a type 7 menu gets the gather
		// entries even for a folder or shortcut. MultiGatherView is checked before ShortcutInfo,
		// so a stack never gets the shortcut list.
		if (gather || type == 7) {
			ids.add(117);
			ids.add(118);
			ids.add(119);
		} else if (isFolder) {
			ids.add(102);
			ids.add(103);
			ids.add(105);
			ids.add(114);
		} else if (tag instanceof LauncherAppWidgetInfo) {
			ids.add(103);
			ids.add(105);
			// settings (112) start a go widget's own; a system widget has none
			if (host.getGoWidgetManager() != null
					&& com.elrilia.nextlauncher.gowidget.GoWidgetManager
							.isGoWidgetId(((LauncherAppWidgetInfo) tag).widgetId)) {
				ids.add(112);
			}
		} else if (target instanceof MultiGatherView) {
			// a gathered stack carries its main icon's item, and letting it go lays its icons out and
			// ends the selection: the items that act on that item, not on an icon's view or the selection
			ids.add(102);
			ids.add(103);
			ids.add(105);
		} else if (tag instanceof ShortcutInfo) {
			ids.add(102);
			ids.add(103);
			ids.add(104);
			ids.add(105);
			ids.add(115);
			ids.add(121);
			ids.add(122);
			ids.add(123);
		} else {
			ids.add(103);
		}
		ArrayList<ResourceHolder> icons = new ArrayList<ResourceHolder>();
		PopupMenuTheme theme = ThemeManager.getInstance().shareTheme.widgetBean;
		for (Integer id : ids) {
			icons.add(iconFor(theme, id.intValue()));
		}
		// The anchor is the target's centre: corner (100, 400) with an 80 by 90 view gives (140,
		// 445).
		int[] anchor = new int[] { coords[0] + target.getWidth() / 2, coords[1] + target.getHeight() / 2 };
		// type becomes 7 for a gather request so that PopupMenuContainer.isGatherMenu recognises
		// the menu.
		currentMenu = new PopupMenu(context, target, anchor, gather ? 7 : type, ids, icons, listener);
		// The runnable runs later on the container's queue, not during this call.
		menuContainer.post(new AddMenuRunnable());
	}

	private static ResourceHolder iconFor(PopupMenuTheme theme, int id) {
		switch (id) {
		case 102:
			return theme.getRename().resourceHolder;
		case 103:
			return theme.getDelete().resourceHolder;
		case 104:
			return theme.getUninstall().resourceHolder;
		case 105:
			return theme.getEdit().resourceHolder;
		// 114 and 117 share the merge folder icon; 112 and any unlisted id get the setting icon.
		case 114:
		case 117:
			return theme.getMergeFolder().resourceHolder;
		case 115:
			return theme.getMultipleChoice().resourceHolder;
		case 118:
			return theme.getDisperse().resourceHolder;
		case 119:
			return theme.getAutoAlignment().resourceHolder;
		case 121:
			return theme.getRotate().resourceHolder;
		case 122:
			return theme.getRestore().resourceHolder;
		case 123:
			return theme.getGesture().resourceHolder;
		default:
			return theme.getSetting().resourceHolder;
		}
	}

	public static boolean isMenuShowing() {
		return menuContainer != null && menuContainer.isShowing();
	}

	public static void hideMenu() {
		if (menuContainer != null) {
			// removeAllViews also covers the cases where close returns early, such as a menu whose
			// hide animation is still running.
			menuContainer.close(false);
			menuContainer.removeAllViews();
		}
		currentMenu = null;
	}
}
