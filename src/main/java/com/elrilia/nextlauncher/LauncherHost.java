/*
 * Declares, with no implementation here, the calls that launcher components can make on the object
 * that hosts them. The signatures cover routing commands and events, starting intents, opening
 * folders, moving between and querying workspace screens, turning input on or off, and handing out
 * shared containers, layers and managers such as the TopGlContainer and the drag controller. An
 * implementer must supply every method, because the interface gives no default bodies.
 */
package com.elrilia.nextlauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;

import com.go.gl.view.GLView;
import com.elrilia.framework.LauncherModel;
import com.elrilia.nextlauncher.dock.DockAddIconLayer;
import com.elrilia.nextlauncher.drag.DragController;
import com.elrilia.nextlauncher.folder.SelectCallback;
import com.elrilia.nextlauncher.folder.FolderSelectAppView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.gowidget.GoWidgetManager;
import com.elrilia.nextlauncher.iconedit.IconEditLayer;
import com.elrilia.nextlauncher.iconreplace.IconReplaceView;
import com.elrilia.nextlauncher.plugin.notification.NotificationControler;
import com.elrilia.nextlauncher.popupmenu.PopupMenuContainer;
import com.elrilia.nextlauncher.rocker.RockerContainer;
import com.elrilia.nextlauncher.theme.mix.ThemeMixTipsLayer;
import com.elrilia.nextlauncher.workspace.GestureArrangeLayer;

import java.util.List;

public interface LauncherHost {
	/**
	 * Extra arguments arrive as a varargs Object array, so their count and types depend on the
	 * message value and the compiler does not check them.
	 */
	public void handleCommand(int message, boolean enableTransitionEffect,
			Object... objects);

	public void launchIntent(Intent intent, Object object);

	public void launchIntentFromRect(Intent intent, Object object, Rect rect);

	public void openFolderAt(FolderViewContainer folder, PointF center);

	public void handleEvent(Object event);

	/**
	 * Takes an event string, a stat string and nine int values in a fixed order. All nine share
	 * the int type, so the compiler cannot catch values passed in the wrong order.
	 */
	public void logEvent(String event, String stat, int icon, int type,
			int folder, int toolbar, int shortcut, int widget, int desktopGrid, int scrollStyle, int unlockStyle);

	/**
	 * The app list is a raw List, so its element type is not checked here.
	 */
	public void showAppList(List apps, int replyTarget, int type,
			SelectCallback callback);

	public boolean isCellEmpty(int screen, int folder);

	public void setWorkspaceEnabled(boolean enabled);

	public boolean isPageVisible(int screenIndex);

	public void setInputEnabled(boolean enabled);

	public GLView getScreenView(int screenIndex);

	public void setCurrentScreen(int screenIndex);

	public void scrollToScreen(int screenIndex);

	public int getStatusBarHeight();

	public Context getContext();

	public Activity getActivity();

	public TopGlContainer getTopGlContainer();

	public PopupMenuContainer getPopupMenuContainer();

	public RockerContainer getRockerContainer();

	public GestureArrangeLayer getGestureArrangeLayer();

	public DockAddIconLayer getDockAddIconLayer();

	public void refreshWorkspace();

	public FolderSelectAppView getFolderSelectAppView();

	public void closeFolderSelectAppView();

	public GoWidgetManager getGoWidgetManager();

	public DragController getDragController();

	public int getCurrentOrientation();

	public void clearSelection();

	public IconReplaceView getIconReplaceView();

	public NotificationControler getNotificationControler();

	public LauncherModel getFrameworkHandler();

	public IconEditLayer getIconEditLayer();
	
	public ThemeMixTipsLayer getThemeMixTipsLayer();
}
