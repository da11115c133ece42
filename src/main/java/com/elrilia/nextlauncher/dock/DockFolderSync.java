/*
 * Removes from the dock every shortcut whose intent matches one in withdrawItems, both loose icons
 * and entries inside user folders, and keeps the data list and the store in step. It walks the
 * layout's rows and their item views. Matching shortcuts and fully emptied folders are queued for
 * data removal. Views in row spanX go to sameSpanViews for the caller; views in other rows are
 * removed from their row at once, and that row's dock_index tags are renumbered. After the walk,
 * queued items are deleted from the store and the list, and later indexes on the same screen shift
 * down. The result says whether an animation is still wanted.
 */
package com.elrilia.nextlauncher.dock;

import android.content.Intent;

import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.elrilia.data.DockItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.DockStore;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.folder.UserFolderDialog;
import com.elrilia.nextlauncher.os.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DockFolderSync {
	/**
	 * 从dock的图标和文件夹中移除与给定快捷方式相同的项，并同步数据层
	 */
	public static boolean syncFolderItems(ArrayList datas , 
						HashMap viewInfoMap,
						GLViewGroup layout,
						ArrayList withdrawItems,
						DockStore dockStore,
						ArrayList sameSpanViews, int spanX) {
		ArrayList<DockItemInfo> removeDatas = new ArrayList<DockItemInfo>();
		ArrayList<GLView> removeViews = new ArrayList<GLView>();
		boolean needAnimation = true;
		final int childCount = layout.getChildCount();
		// Every child of layout and every child of each row must be a GLViewGroup, or the casts
		// throw.
		for (int y = 0; y < childCount; y++) {
			final GLViewGroup child = (GLViewGroup) layout.getChildAt(y);
			final int lChildCount = child.getChildCount();
			for (int x = 0; x < lChildCount; x++) {
				final GLViewGroup lChild = (GLViewGroup) child.getChildAt(x);
				final Object tag = lChild.getTag();
				if (tag instanceof ShortcutInfo) {
					ShortcutInfo shortcutInfo = (ShortcutInfo) tag;
					// Intents match by filterEquals, so extras are not compared. A withdraw entry
					// with a null intent never matches.
					for (ShortcutInfo i : (ArrayList<ShortcutInfo>) withdrawItems) {
						if (i.intent != null && i.intent.filterEquals(shortcutInfo.intent)) {
							DockItemInfo datayInfo = (DockItemInfo) viewInfoMap.get(lChild);
							removeDatas.add(datayInfo);
							// A matching view in row spanX is handed to the caller instead of
							// being removed here; its data is queued for deletion either way.
							if (y == spanX) {
								sameSpanViews.add(lChild);
							} else {
								removeViews.add(lChild);									
							}
							break;
						}
					}
				} else if (tag instanceof UserFolderInfo) {
					UserFolderInfo uFolderInfo = (UserFolderInfo) tag;
					ArrayList<ShortcutInfo> cts = uFolderInfo.contents;
					ArrayList<ShortcutInfo> changedCts = new ArrayList<ShortcutInfo>();
					final int size = cts.size();
					for (int w = 0; w < size; w++) {
						ShortcutInfo ifo = cts.get(w);
						for (ShortcutInfo i : (ArrayList<ShortcutInfo>) withdrawItems) {
							if (i.intent != null && i.intent.filterEquals(ifo.intent)) {
								changedCts.add(ifo);
								break;
							}
						}
					}
					if (changedCts.size() != 0) {
						// A folder is removed entirely only when every one of its contents
						// matched.
						boolean needFullDataSync = (changedCts.size() == size);
						DockItemInfo datayInfo = (DockItemInfo) viewInfoMap.get(lChild);
						final UserFolderDialog folderPanel = (UserFolderDialog) LauncherApplication
								.getInstance().getLauncherActivity().getScreenView(6);
						// If the folder panel is open on this very container, each match is sent
						// as an event instead of being removed directly. The data children are
						// then copied from the folder info's contents, and the method will report
						// no animation.
						if (folderPanel.isVisible() && (folderPanel.getContainer() == lChild) ) {
							for (ShortcutInfo ifo : changedCts) {
								LauncherApplication.dispatchEventWithArgs(6, null,
										6002, 0, new Object[] { ifo });
							}
							datayInfo.children.clear();
							datayInfo.children.addAll(uFolderInfo.contents);
							needAnimation = false;
						} else {
							// Otherwise the shortcuts are removed from the container directly. An
							// emptied folder is queued like a shortcut; a partly emptied one just
							// refreshes its data children.
							FolderViewContainer container = (FolderViewContainer)lChild;
							for (ShortcutInfo f: changedCts) {
								container.removeShortcut(f);
							}
							if (needFullDataSync) {
								removeDatas.add(datayInfo);
								if (y == spanX) {
									sameSpanViews.add(lChild);
								} else {
									removeViews.add(lChild);									
								}
							} else {
								datayInfo.children.clear();
								datayInfo.children.addAll(uFolderInfo.contents);
							}
						}
					}
				}
			}
			// 在这里做一次快速移除，保持View和dock item数据的一致性
			if (removeViews.size() > 0) {
				for (GLView v : removeViews) {
					child.removeView(v);
				}
				removeViews.clear();
				// Retagging after removal keeps each remaining view's dock_index equal to its
				// position in the row.
				for (int i = 0, j = child.getChildCount(); i < j; i++) {
					child.getChildAt(i).setTag(R.integer.dock_index, i);
				}
			}
		}
		// 统一同步数据层
		for (DockItemInfo i : removeDatas) {
			// Later removals see indexes already shifted by earlier ones. Example: removing items
			// 1 and 2 from 0..3 first turns 2 and 3 into 1 and 2, then removes the item now at 1
			// and turns 2 into 1, leaving 0 and 1.
			dockStore.deleteDockItemAndContents(i);
			datas.remove(i);
			for (DockItemInfo itemData : (ArrayList<DockItemInfo>) datas) {
				if (i.screenId == itemData.screenId && itemData.index > i.index) {
					itemData.index = itemData.index - 1;
					dockStore.updateDockItem(itemData);
				}
			}
		}
		// False once any match went through the open folder panel; true otherwise.
		return needAnimation;
	}
}
