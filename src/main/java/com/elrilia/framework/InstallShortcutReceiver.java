/*
 * Handles the install-shortcut broadcast. If the launcher is running with its screen or dock layer
 * visible, the intent goes to the activity; otherwise the receiver places the shortcut itself.
 * findFreeSlot reads each screen's occupied rectangles through queryScreenRects and stores the
 * free spot in cellPosition and the screen id in lastScreenId. addToWorkspace then reads both
 * fields, so it must only run after findFreeSlot has returned true.
 */
package com.elrilia.framework;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import com.go.gl.view.GLView;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.uri.ScreenUri;
import com.elrilia.data.uri.WorkspaceUri;
import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.nextlauncher.pref.screen.ScreenSettings;
import com.elrilia.nextlauncher.workspace.CellPositioner;
import com.elrilia.nextlauncher.workspace.WorkspaceMetrics;
import com.elrilia.nextlauncher.workspace.Workspace;
import com.elrilia.util.ToastHelper;

import java.util.LinkedList;
import java.util.List;

public class InstallShortcutReceiver extends BroadcastReceiver {

	// the position that the shortcut occupies
	private final int[] cellPosition = new int[3]; // left,top,screenIndex
	/**
	 * Set by each queryScreenRects call that finds its screen row. After findFreeSlot it names the
	 * chosen screen only because the search stops right after the query that found space.
	 * cellPosition above holds left, top and the screen index.
	 */
	private Long lastScreenId;

	@Override
	public void onReceive(Context context, Intent data) {
		// Comparing from the literal keeps a broadcast with no action from throwing; any other
		// action is ignored.
		if (!"com.android.launcher.action.INSTALL_SHORTCUT".equals(data.getAction())) {
			return;
		}

		boolean handled = false;
		LauncherHost launcher = null;
		if (LauncherApplication.getInstance() != null) {
			launcher = LauncherApplication.getInstance().getLauncherActivity();
		}

		if (launcher != null) { // 如果app正在运行
			GLView screenView = launcher.getScreenView(1); // 获取实时屏幕布局
			boolean isVisible = false;
			if (screenView != null) {
				isVisible = screenView.isVisible();
			}
			GLView dockView = launcher.getDockAddIconLayer(); // 或dock的实时布局
			boolean isDockVisible = false;
			if (dockView != null) {
				isDockVisible = dockView.isVisible();
			}
			// If either layer is visible, the launcher is taken to be in use and the activity
			// installs the shortcut through its own path. Otherwise, including when no activity is
			// registered, the receiver writes the shortcut to the database itself.
			if (isVisible || isDockVisible) { // 如果屏幕和dock之一可见，表示正在使用，将此添加快捷方式模式向下传递
				handled = true;
				// The cast requires the host's activity to be a LauncherActivity.
				LauncherActivity activity = (LauncherActivity) launcher.getActivity();
				activity.installShortcut(data);
			}
		}
		if (!handled) {
			installShortcut(context, data);
		}
	}

	private void installShortcut(Context context, Intent data) { // 自行安装方式
		// A false result from findFreeSlot shows the out-of-space tip; a failed add shows nothing.
		if (findFreeSlot(context)) { // 找空位
			if (addToWorkspace(context, data)) { // 添加至工作区
				// The shortcut is already stored at this point, so any failure while building or
				// showing the confirmation toast is ignored.
				try {
					Toast.makeText(context, context.getString(R.string.shortcut_installed, data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME)), Toast.LENGTH_SHORT).show();
				} catch (Exception ex) {
				}

			}
		} else { // 没有足够的空闲的空间
			ToastHelper.showTip(R.string.out_of_space);
		}
	}

	/**
	 * Add the shortcut to the workspace.
	 * 
	 * @param data
	 *            The intent describing the shortcut.
	 */
	private boolean addToWorkspace(Context context, Intent data) {
		boolean ret = false;
		ShortcutInfo shortcut = ShortcutInfo.createFromIntent(context, data);
		if (shortcut != null) {
			// 过滤掉主题、语言包、widget、壁纸插件以及本应用自身的快捷方式
			if (shortcut.intent != null) {
				ComponentName component = shortcut.intent.getComponent();
				if (component != null) {
					String packageName = component.getPackageName();
					// Shortcuts into theme, language pack, widget or live wallpaper packages
					// (matched by substring) are rejected with false. So are shortcuts into this
					// app's own package (exact match).
					if (packageName != null && (packageName.contains("com.elrilia.nextlauncher.theme") || packageName.contains("com.elrilia.nextlauncher.langpack")
							|| packageName.contains("com.elrilia.nextlauncher.widget") || packageName.contains("com.elrilia.nextlauncher.liverpaper") || packageName
							.equals("com.elrilia.nextlauncher.os"))) {
						return ret;
					}
				}
			}
			// This is the spot findFreeSlot found. cellX and cellY are set to -1 below, so the
			// stored position is this left/top pair; queryScreenRects converts from cells only
			// when both are -1.
			shortcut.left = cellPosition[0];
			shortcut.top = cellPosition[1];
			shortcut.screenId = lastScreenId;
			if (shortcut.id == -1L) {
				shortcut.id = shortcut.generateNewId();
			}
			shortcut.cellX = -1;
			shortcut.cellY = -1;
			// index takes the screen index, while screenId above takes the id looked up for that
			// same screen.
			shortcut.index = cellPosition[2];
			ContentResolver resolver = context.getContentResolver();
			try {
				ContentValues values = new ContentValues();
				// The title is cleared so the row is written without it, and it is put back once
				// the insert returns.
				String title = shortcut.title;
				shortcut.title = null;
				shortcut.writeObject(values, "workspace");
				resolver.insert(WorkspaceUri.uri, values);
				// 恢复标题（内存中仍保留字符）
				shortcut.title = title;
				ret = true;
				// 更新内存中信息
				if (LauncherApplication.getInstance() != null && LauncherApplication.getInstance().getLauncherActivity() != null) {
					// With an activity registered, the shortcut is also added to the screen
					// store's item list and, with a themed icon, to the live workspace view, so it
					// shows without a reload.
					if (LauncherApplication.getAppModel() != null && LauncherApplication.getAppModel().getScreenStore() != null) {
						LauncherApplication.getAppModel().getScreenStore().getScreenItems().add(shortcut); // 将信息直接添加至数据中
					}
					Workspace screenView = (Workspace) LauncherApplication.getInstance().getLauncherActivity().getScreenView(1);
					if (screenView != null) { // 并直接添加至UI上层
						shortcut.setIcon(LauncherApplication.getIconModel().applyTheme(shortcut.getIcon()));
						screenView.addItem(shortcut, true, null, false);
					}
				}
			} catch (Exception e) {
				// Any exception reports failure, including one from the in-memory update after the
				// insert has already succeeded.
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * Tries the main screen first, then every other index in ascending order. On success it stores
	 * the first free block's first two values and the screen index in cellPosition. Example: with
	 * three screens and main screen 1 full, screen 0 is tried next, then screen 2.
	 */
	private boolean findFreeSlot(Context context) {
		Cursor c = null;
		ScreenSettings layout = PreferenceDataManager.getInstance(context).getLayoutSettings();
		CellPositioner arranger = new CellPositioner(null, WorkspaceMetrics.getInstance(context));
		List<int[]> freeBlocks = null;
		ContentResolver resolver = context.getContentResolver();
		int screenCount = 0;
		try {
			// The row count of the screen table is taken as the screen count; a failing query ends
			// the search with false.
			c = resolver.query(ScreenUri.uri, new String[] { "idx" }, null, null, "idx");
			if (c != null) {
				screenCount = c.getCount();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			if (c != null) {
				c.close();
			}
		}

		int screenIndex = layout.getMainScreen();

		freeBlocks = arranger.findCellsWithin(queryScreenRects(context, screenIndex), 1, 2);

		if (freeBlocks == null || freeBlocks.size() < 1) {
			for (int i = 0; i < screenCount; ++i) {
				if (i == screenIndex) {
					continue;
				}
				freeBlocks = arranger.findCellsWithin(queryScreenRects(context, i), 1, 2);
				if (freeBlocks != null && freeBlocks.size() > 0) {
					screenIndex = i;
					break;
				}
			}
		}

		if (freeBlocks != null && freeBlocks.size() > 0) {
			this.cellPosition[0] = freeBlocks.get(0)[0];
			this.cellPosition[1] = freeBlocks.get(0)[1];
			this.cellPosition[2] = screenIndex;
			return true;
		}

		return false;
	}

	/**
	 * Returns rectangles {left, top, right, bottom, itemType} for every workspace item on the
	 * screen at the given index. It returns null when that index has no screen row or a query
	 * fails. It also records the screen's id in lastScreenId.
	 */
	private List<int[]> queryScreenRects(Context context, int screenIndex) {
		List<int[]> ret = new LinkedList<int[]>();

		ContentResolver resolver = context.getContentResolver();
		Cursor c = null;
		try {
			c = resolver.query(ScreenUri.uri, new String[] { "screenId" }, "idx=?", new String[] { String.valueOf(screenIndex) },
					null);
			// With no row for this index, the cursor is closed and null is returned, and
			// lastScreenId is left unchanged.
			if (c == null || !c.moveToNext()) {
				if (c != null) {
					c.close();
				}
				return null;
			}

			int columnId = c.getColumnIndexOrThrow("screenId");
			lastScreenId = c.getLong(columnId);
			c.close();

			c = resolver.query(WorkspaceUri.uri, new String[] { "cellX", "cellY", "spanX", "spanY", "left", "top",
					"width", "height", "itemType" }, "screenId=?", new String[] { String.valueOf(lastScreenId), }, null);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

		int columnIndexCellX = c.getColumnIndexOrThrow("cellX");
		int columnIndexCellY = c.getColumnIndexOrThrow("cellY");
		int columnIndexSpanX = c.getColumnIndexOrThrow("spanX");
		int columnIndexSpanY = c.getColumnIndexOrThrow("spanY");
		int columnIndexWidth = c.getColumnIndexOrThrow("width");
		int columnIndexHeight = c.getColumnIndexOrThrow("height");
		int columnIndexLeft = c.getColumnIndexOrThrow("left");
		int columnIndexTop = c.getColumnIndexOrThrow("top");
		int columnIndexType = c.getColumnIndexOrThrow("itemType");

		WorkspaceMetrics params = WorkspaceMetrics.getInstance(context);

		try {
			while (c.moveToNext()) {
				int x = c.getInt(columnIndexCellX);
				int y = c.getInt(columnIndexCellY);
				int spanX = c.getInt(columnIndexSpanX);
				int spanY = c.getInt(columnIndexSpanY);
				int width = c.getInt(columnIndexWidth);
				int height = c.getInt(columnIndexHeight);
				int left = c.getInt(columnIndexLeft);
				int top = c.getInt(columnIndexTop);
				int type = c.getInt(columnIndexType);

				// 4: widget
				if (type == 4) {
					// Widgets keep their stored size and position. -1 in both width and height
					// takes the size from the span, and -1 in both left and top takes the position
					// from the cell. Example: cells of 100 by 120 with span 2 by 1 give 200 by
					// 120.
					if (width == -1 && height == -1) {
						width = spanX * params.cellWidth;
						height = spanY * params.cellHeight;
					}
					if (left == -1 && top == -1) {
						left = x * params.cellWidth;
						top = y * params.cellHeight;
					}
				} else {
					// Other items always take the full icon size, and when left and top are both
					// -1 they are centred in their cell. Example: cellWidth 100, iconTotalWidth 80
					// and cellX 2 give left 200 + 10 = 210 and right 290.
					width = params.iconTotalWidth;
					height = params.iconTotalHeight;
					if (left == -1 && top == -1) {
						left = x * params.cellWidth + (params.cellWidth - params.iconTotalWidth) / 2;
						top = y * params.cellHeight + (params.cellHeight - params.iconTotalHeight) / 2;
					}
				}

				int right = left + width;
				int bottom = top + height;

				ret.add(new int[] { left, top, right, bottom, type });

			}
		} catch (Exception ex) {
			// A read failure throws away the whole list, so the caller gets null rather than a
			// partial list.
			ret = null;
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return ret;
	}
}
