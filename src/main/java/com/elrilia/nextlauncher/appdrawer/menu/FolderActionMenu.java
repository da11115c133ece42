/*
 * Singleton SelectCallback that drives the app-selection overlay in one of two modes chosen
 * through getInstanceForMode. Mode 0 groups the selected shortcuts into a new folder; mode 1
 * applies a hide selection and reports which items become shown or hidden. layoutChild sets the
 * title and, on its first call while not busy, opens the overlay; attachView applies the change
 * for the OK view and then closes it. The busy flag is shared with the animation listeners: it
 * blocks invalidateItems and setEnabledState while an animation or the hide work runs, and the
 * listeners clear it when their animation ends.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

import com.go.gl.animation.AnimationSet;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLView;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.animations.QuickInOutGLAnimation;
import com.elrilia.nextlauncher.appdrawer.AppInfoManager;
import com.elrilia.nextlauncher.appdrawer.NewAppdrawer3D;
import com.elrilia.nextlauncher.appdrawer.AppDrawerAdapter;
import com.elrilia.nextlauncher.folder.FolderAnimations;
import com.elrilia.nextlauncher.folder.FolderDataManager;
import com.elrilia.nextlauncher.folder.FolderItemsSource;
import com.elrilia.nextlauncher.folder.SelectCallback;
import com.elrilia.nextlauncher.folder.FolderSelectAppView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.os.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class FolderActionMenu implements SelectCallback {

	/**
	 * One instance is shared by both getters, so mode and folder name carry over between uses.
	 */
	private static FolderActionMenu instance = null;

	// 0: 新建文件夹, 1: 隐藏应用程序
	private int mode;

	/**
	 * The mode-0 title. It is compared with equals when OK is pressed, so it must be set before
	 * that happens.
	 */
	private String folderName;

	public void setFolderName(String name) {
		folderName = name;
	}

	public static FolderActionMenu getInstance() {
		if (instance == null) {
			instance = new FolderActionMenu();
		}
		return instance;
	}
	
	/**
	 * Overwrites the mode on the shared instance, so the last caller's mode applies to every
	 * holder.
	 */
	public static FolderActionMenu getInstanceForMode(int mode) {
		if (instance == null) {
			instance = new FolderActionMenu();
		}
		instance.mode = mode;
		return instance;
	}

	boolean busy = false;

	@Override
	public void attachView(GLView view) {
		// Takes the screen view at index 2 as the drawer.
		NewAppdrawer3D appdrawer = (NewAppdrawer3D) LauncherApplication.getInstance().getLauncherActivity().getScreenView(2);
		if (view.getId() == R.id.ok) {
			ArrayList<ShortcutInfo> selected = LauncherApplication.getInstance().getLauncherActivity().getFolderSelectAppView().getAppList().getSelectedItems();
			
			AppDrawerAdapter adapter = (AppDrawerAdapter) appdrawer.getAdapter();

			AppInfoManager manager = AppInfoManager.getInstance();
			switch (mode) {
				case 0 :
					// 新建文件夹
					if (selected == null || selected.size() <= 0) {
						// An empty or null selection creates no folder, but the closing steps
						// after the switch still run.
						break;
					}
					UserFolderInfo folderInfo = new UserFolderInfo();

					folderInfo.title = folderName;
					// The folder counts as titled only when its name differs from the default
					// folder_name string.
					if (!folderName.equals(appdrawer.getResources().getString(R.string.folder_name))) {
						folderInfo.hasTitle = true;
					}

					for (ShortcutInfo info : selected) {
						folderInfo.add(info);

						// Removes only the first adapter item whose intent component equals the
						// selected one.
						for (int i = 0, count = adapter.getCount(); i < count; i++) {
							ItemInfo item = (ItemInfo) adapter.getItem(i);
							if (item instanceof ShortcutInfo) {
								if (((ShortcutInfo) item).intent.getComponent().equals(info.intent.getComponent())) {
									adapter.remove(item);
									break;
								}
							}
						}
						
						GLView view2 = null;
						if (info.componentName != null) {
							view2 = adapter.removeCachedView(info.componentName.toString());
						} else {
							view2 = adapter.removeCachedView(String.valueOf(info.id));
						}
						//清除应用程序图标
						if (view2 != null) {
							// Releases the cached icon view that the shortcut no longer needs
							// outside the folder.
							view2.cleanup();
						}
					}

					// The folder goes in at the drawer's current position, so at position 8 it
					// becomes adapter item 8.
					adapter.insert(folderInfo, appdrawer.getCurrentPosition());
					
					manager.updateFolderPosition(folderInfo, 0);

					FolderDataManager.getInstance().addItems(1, folderInfo.id, selected);

					appdrawer.refreshAndSort(true);
					break;
				case 1 :
					// 隐藏应用程序
					busy = true;

					// A copy of the manager's full list. Selected items found in it are removed,
					// so after the loop it holds the unselected items, and these are made visible.
					LinkedList<ShortcutInfo> hideItems = new LinkedList<ShortcutInfo>(manager.getAllItems());
					
					// filled by the appdrawer with the items it puts back
					ArrayList<ItemInfo> restoredItems = new ArrayList<ItemInfo>();
					// 空文件夹
					ArrayList<UserFolderInfo> emptyFolders = new ArrayList<UserFolderInfo>();
					// 不在文件夹内的应用程序
					ArrayList<ShortcutInfo> renewItems = new ArrayList<ShortcutInfo>();
					
					// Tracks the drawer index sent with event 3033. Example: with a folder at
					// index 5, insertSorted returning 12 and a hidden top-level item at 8, the
					// value ends at 5.
					int min = Integer.MAX_VALUE;
					// 隐藏的所有应用程序
					List<ShortcutInfo> allHideItems = new ArrayList<ShortcutInfo>();
					for (ShortcutInfo info : selected) {
						if (hideItems.contains(info)) {
							hideItems.remove(info);
							continue;
						}
						
						// 在文件夹内
						if (info.refId != -1) {
							// If no folder matches refId, the item still joins allHideItems but is
							// not marked hidden here.
							UserFolderInfo ufi = appdrawer.findFolder(info.refId);
							if (ufi != null) {
								ufi.remove(info);
								// This is a plain assignment, so the value becomes this folder's
								// index even if it is larger than an earlier one.
								min = ufi.index;
								
								// Only a folder view that is cached and is a FolderViewContainer
								// is updated with the remaining contents.
								GLView folderView = adapter.peekCachedView(ufi);
								if (folderView instanceof FolderViewContainer) {
									((FolderViewContainer) folderView).addItems(ufi.contents);
								}
								
								// 空文件夹
								if (ufi.contents.size() == 0) {
									emptyFolders.add(ufi);
								}
							}
						} else {
							renewItems.add(info);
						}
						// 总共要隐藏的应用程序
						allHideItems.add(info);
					}
					
					for (ShortcutInfo info : hideItems) {
						info.hidden = false;
					}
					for (ShortcutInfo info : renewItems) {
						info.hidden = true;
					}
					
					//1. 先把要显示的应用程序添加回抽屉 （还没开始隐藏应用程序）
					manager.removeItems(allHideItems);
					// Removal comes before insertion, so an item present in both lists ends up
					// inserted.
					manager.insertItems(hideItems);
					
					// Fills restoredItems and returns an index, which is folded into the minimum.
					int firstVisiblePageIndex = appdrawer.insertSorted(hideItems, restoredItems, emptyFolders);
					min = Math.min(min, firstVisiblePageIndex);
					
					manager.getItems().addAll(hideItems);
					
					// The drawer is refreshed with the shown items before the hidden ones leave
					// the in-memory list below.
					appdrawer.refreshAndSort(true);
					
					//3. 再从内存里移除已隐藏的应用
					for (ShortcutInfo info : renewItems) {
						manager.getItems().remove(info);
						min = Math.min(min, info.index);
					}
					for (UserFolderInfo ufi : emptyFolders) {
						manager.getItems().remove(ufi);
						min = Math.min(min, ufi.index);
					}
					
					List<ItemInfo> showItems = new ArrayList<ItemInfo>();
					showItems.addAll(hideItems);
					showItems.addAll(restoredItems);
					
					List<ItemInfo> hideFromAllItems = new ArrayList<ItemInfo>();
					hideFromAllItems.addAll(renewItems);
					hideFromAllItems.addAll(emptyFolders);
					
					// Carries the minimum index and two lists: the items that are now shown and
					// the items that are now hidden.
					LauncherApplication.dispatchEventWithArgs(2, this, 3033, min, new Object[]{showItems, hideFromAllItems});
					break;
				default :
					break;
			}
		}

		// Runs for every clicked view, OK or not: it leaves select mode and starts the closing
		// animation.
		appdrawer.setSelectMode(false);
		showMenu(true, 0);
		LauncherApplication.dispatchEventWithArgs(2, this, 6017, 0, (Object[]) null);
	}

	@Override
	public void invalidateItems() {
		// While busy, the dismissal is skipped so it does not start a second close.
		if (!busy) {
			showMenu(true, 0);
			LauncherApplication.dispatchEventWithArgs(2, this, 6017, 0, (Object[]) null);
			NewAppdrawer3D appdrawer = (NewAppdrawer3D) LauncherApplication.getInstance().getLauncherActivity().getScreenView(2);
			appdrawer.setSelectMode(false);
		}
	}

	@Override
	public Collection getItems() {
		// Any mode other than 0 or 1 returns null.
		List shortInfos = null;
		switch (mode) {
			case 0 :
				shortInfos = AppInfoManager.getInstance().getShortcuts(-1, (String) null);
				break;
			case 1 :
				shortInfos = AppInfoManager.getInstance().getShortcutsWithFolders(-1, null);
				break;
		}
		return shortInfos;
	}

	@Override
	public void layoutChild(boolean changed, int l, int t, int r, int b) {
		FolderSelectAppView view = LauncherApplication.getInstance().getLauncherActivity().getFolderSelectAppView();
		NewAppdrawer3D appdrawer = (NewAppdrawer3D) LauncherApplication.getInstance().getLauncherActivity().getScreenView(2);
		String title = null;
		switch (mode) {
			case 0 :
				title = view.getContext().getResources().getString(R.string.appdrawer_setting_newfolder);
				break;
			case 1 :
				title = view.getContext().getResources().getString(R.string.appdrawer_setting_hide_app);
				break;
		}

		view.setTitle(title);

		// Only the first layout while not busy opens the menu. Setting busy here makes later
		// layouts only update the title.
		if (!busy) {
			LauncherApplication.dispatchEventWithArgs(2, this, 6016, 0, (Object[]) null);
			showMenu(false, 0);
			busy = true;
			view.getContentView().getBackground().setAlpha(255);
			appdrawer.setMenuShowing(true);
		}
	}

	@Override
	public void drawContent(GLCanvas canvas) {
	}

	@Override
	public void drawForeground(GLCanvas canvas) {
	}

	/**
	 * 弹出或缩回菜单
	 * 
	 * @param isClose
	 *            - 是否缩回
	 * @param delay
	 *            - 延迟时间
	 */
	public void showMenu(boolean isClose, long delay) {
		FolderSelectAppView view = LauncherApplication.getInstance().getLauncherActivity().getFolderSelectAppView();
		NewAppdrawer3D appdrawer = (NewAppdrawer3D) LauncherApplication.getInstance().getLauncherActivity().getScreenView(2);
		
		// When closing, the drawer content is shown before the animation. When opening, it is
		// hidden only after the animation, in FolderMenuCloseListener.
		if (isClose) {
			appdrawer.setContentVisible(true);
		}

		AnimationSet set = FolderAnimations.createZoomFadeAnimation(isClose, view.getContentView(),
				view.getBackground(), new FolderMenuCloseListener(this, view, isClose, appdrawer), 0.0F, 1.0F);

		// The delay becomes the start offset. The animation is registered on the view so the
		// listener can unregister it at the end.
		set.setStartOffset(delay);
		view.setRunningAnimation(set);
		
		view.getContentView().startAnimation(set);
	}

	public boolean isBusy() {
		return busy;
	}

	@Override
	public void setEnabledState(boolean state, boolean haveAnimation) {
		// When not busy, the overlay fades through FolderAlphaAnimation. The drawer is told at
		// once that the menu was dismissed, without waiting for the fade to finish.
		if (!busy) {
			FolderSelectAppView view = LauncherApplication.getInstance().getLauncherActivity().getFolderSelectAppView();
			NewAppdrawer3D appdrawer = (NewAppdrawer3D) LauncherApplication.getInstance().getLauncherActivity().getScreenView(2);
			QuickInOutGLAnimation anim = new FolderAlphaAnimation(this, view, false, view);
			anim.setAnimationListener(new FolderMenuAnimListener(this, appdrawer));
			view.getContentView().startAnimation(anim);
			
			appdrawer.onSelectMenuDismissed();
		}
	}

}
