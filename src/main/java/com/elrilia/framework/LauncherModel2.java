/*
 * Central launcher data model: it owns the content resolver, the AllAppsList cache, the icon cache
 * and one sub-model each for screens, dock, drawer, widgets and preview, and setCallbacks gives
 * the UI callback to all of them. Reads through queryData and deletes through deleteItemList run
 * on the caller's thread. The other inserts, updates and deletes are wrapped in small Runnables or
 * tasks and posted to the loader thread, so their boolean results are fixed constants that say
 * nothing about the outcome. Package-change callbacks also post a PackageChangeTask, and loadItems
 * replaces any pending LoaderTask.
 */
package com.elrilia.framework;

import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.nextlauncher.gowidget.GoWidgetBaseInfo;
import com.elrilia.nextlauncher.os.R;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;

/**
 * 
 * 桌面数据提供者。
 *
 */
public class LauncherModel2 implements LauncherModel, PackageStateListener {
	final LauncherApplication mApp; // 应用实例
	ContentResolver mResolver; // 内容解析器
	/**
	 * Idle queue fed by postTask; it is separate from the loader thread that
	 * LauncherApplication.postToLoader uses.
	 */
	IdleTaskQueue mWorker;
	/**
	 * Guards mCallbacks and mLoadTask, so callback replacement in setCallbacks and task restarts
	 * in loadItems do not interleave.
	 */
	final Object mLock = new Object();
	boolean mLoading;
	LoaderTask mLoadTask;// 数据读取任务
	AllAppsList mDataCache;
	IconCache mIconCache;//图标缓存
	/**
	 * Held weakly so the model does not keep the UI alive; loadItems does nothing once the
	 * referent is cleared.
	 */
	WeakReference<ItemDataCallback> mCallbacks;// 界面回调
	
	com.elrilia.nextlauncher.workspace.ScreenModel mWorkspaceModel; //屏幕数据处理
	com.elrilia.nextlauncher.dock.DockDataManager mDockModel; //DockBar的数据处理
	com.elrilia.nextlauncher.appdrawer.AppDrawerModel mAppDrawerModel; //抽屉的数据处理
	com.elrilia.nextlauncher.gowidget.GoWidgetInfoManager mWidgetModel; //Widget数据处理
	com.elrilia.nextlauncher.preview.ScreenColorStore mPreviewModel; 
	com.elrilia.nextlauncher.preview.PreviewKindStore mPreviewHelper;
	
	/**
	 * Created lazily by getWorkspaceLoader; go through that getter, since this field may still be
	 * null.
	 */
	private WorkspaceLoader mWidgetHelper;
	private int mBatchDelay; // 初始化数据延迟时间
	int mBatchSize = 0;// 一次加载数据量

	/**
	 * 构造函数
	 * @param app
	 * @param iconCache
	 */
	public LauncherModel2(LauncherApplication app, IconCache iconCache) {
		mWorker = new IdleTaskQueue();
		mApp = app;
		mResolver = mApp.getContentResolver();
		mDataCache = new AllAppsList(iconCache);
		mIconCache = iconCache;
		final Resources res = app.getResources();
		mBatchDelay = res.getInteger(R.integer.config_allAppsBatchLoadDelay);
		mBatchSize = res.getInteger(R.integer.config_allAppsBatchSize);
		// Runs last, so every sub-model is built after the resolver and caches exist, and each one
		// receives this instance.
		initModels();
	}

	private void initModels() {
		mWorkspaceModel = new com.elrilia.nextlauncher.workspace.ScreenModel(this);
		mDockModel = new com.elrilia.nextlauncher.dock.DockDataManager(this);
		mAppDrawerModel = new com.elrilia.nextlauncher.appdrawer.AppDrawerModel(this);
		mWidgetModel = new com.elrilia.nextlauncher.gowidget.GoWidgetInfoManager(mApp, this);
		mPreviewModel = new com.elrilia.nextlauncher.preview.ScreenColorStore(this);
		mPreviewHelper = new com.elrilia.nextlauncher.preview.PreviewKindStore(this);
	}
	
	public void setCallbacks(ItemDataCallback callbacks) {
		synchronized (mLock) {
			// One shared WeakReference goes to every sub-model, so they all see the same callback
			// and lose it together when it is collected.
			final WeakReference callbacksRef = new WeakReference(callbacks);
			mCallbacks = callbacksRef;
			mWorkspaceModel.setCallbacks(callbacksRef);
			mDockModel.setCallbacks(callbacksRef);
			mAppDrawerModel.setCallbacks(callbacksRef);
			mWidgetModel.setCallbacks(callbacksRef);
			mPreviewModel.setCallbacks(callbacksRef);
			mPreviewHelper.setCallbacks(callbacksRef);
		}
	}

	/**
	 * 读取文件夹内的快捷方式信息
	 * @param info
	 */
	@Override
	public void saveFolder(UserFolderInfo info) {
		// Runs the folder query synchronously and reads the rows into info in idx order; the only
		// write is the updateFolderItem call below.
		Cursor cursor = queryData(com.elrilia.data.uri.FolderUri.uri, null,
				"folderId=?",
				new String[] { String.valueOf(info.id) }, "idx ASC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {//逐行读取快捷方式
					ShortcutInfo shortcutInfo = new ShortcutInfo();
					shortcutInfo.readObject(cursor, "folder");
					// Only items for which refreshAppInfo returns true have their stored folder
					// row updated; every row is still added to the folder itself.
					if (com.elrilia.nextlauncher.advert.AdvertManager.getInstance().refreshAppInfo(shortcutInfo)) {
						com.elrilia.nextlauncher.folder.FolderDataManager.getInstance().updateFolderItem(info.id, shortcutInfo);
					}

					info.add(shortcutInfo);//数据加到文件夹的内容里面
					// The icon model's bitmap is set before insertShortcut, which keeps any
					// non-null icon and falls back to lookups only when it is null.
					shortcutInfo.setIcon(LauncherApplication.getIconModel().getIcon(shortcutInfo));//获取图标写到对象
					insertShortcut(shortcutInfo);//补全快捷方式的图标和标题
					
					// Items left with the default icon, or marked fake by AdvertManager, are
					// excluded from later icon refreshes.
					if (mIconCache.isDefaultIcon(shortcutInfo.getIcon())
							|| com.elrilia.nextlauncher.advert.AdvertManager.isFakeItem(shortcutInfo)) {
						shortcutInfo.iconNeedsUpdate = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
	}

	void postLoaderTask(PackageChangeTask task) {
		LauncherApplication.postToLoader(task);
	}

	// 补全快捷方式的图标和标题
	@Override
	public boolean insertShortcut(ShortcutInfo info) {
		// Returns false for a null info or intent, or when the intent has no component and the
		// item is not a fake advert item; otherwise it fills in icon and title and returns true.
		boolean valid;
		if (info == null || info.intent == null) {
			valid = false;
		} else {
			Bitmap icon = null;
			ComponentName cn = null;
			PackageManager pm = null;
			final com.elrilia.data.DockShortcutManager dsm = LauncherApplication.getLauncherDatabase();
			ResolveInfo pack = null;
			// A launcher-owned shortcut with no stored title gets a localized title from a
			// resource id chosen by its iconPath.
			if (!info.hasTitle && dsm.isOwnShortcut(info)) {
				info.title = mApp.getString(dsm.getTitleResId(info.iconPath));
			}
			icon = info.getIcon(); //获取图标
			cn = info.intent.getComponent(); //获取组件
			//判断组件是否有效
			if (cn == null && !com.elrilia.nextlauncher.advert.AdvertManager.isFakeItem(info)) {
				valid = false;
			} else {
				pm = mApp.getPackageManager();
				// resolveActivity may return null when the target is not installed; the steps
				// below then fall back to the default icon and the default_name title.
				pack = pm.resolveActivity(info.intent, 0); //获取包信息
				if (info.itemType == 1) {//app
					// Only itemType 1 looks up an icon. For example, a fake item with no icon
					// takes its bitmap from the intent; if that is null and pack is null, it ends
					// with the default icon and the default_name title.
					if (icon == null && com.elrilia.nextlauncher.advert.AdvertManager.isFakeItem(info)) {
						icon = com.elrilia.nextlauncher.advert.AdvertManager.getInstance().loadBitmapFromIntent(info.intent); //图标获取
					}
					if (icon == null && pack != null && cn != null) {
						icon = mIconCache.getIconFor(cn, pack); //从缓存中获取图标
					}
				}
				info.setAppInfo(pack, mIconCache);
				info.setIcon(icon == null ? mIconCache.getDefaultIcon() : icon); //给快捷方式设置图标
				// Title priority is: existing title, then the resolved activity label, then
				// default_name, so info.title is never null on the true path.
				if (info.title == null && pack != null
						&& pack.activityInfo != null) {
					info.title = pack.activityInfo.loadLabel(pm).toString();
				}
				if (info.title == null) {
					info.title = LauncherApplication.getInstance().getResources().getString(R.string.default_name);
				}
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * 给快捷方式设置图标
	 * @param info 快捷方式
	 * @return 是否设置了图标
	 */
	@Override
	public boolean removeShortcut(ShortcutInfo info) {
		// Picks one icon source in order: custom icon, then the dock image for the launcher's own
		// package, then the icon cache for iconType 2 or 4, then a package lookup. With iconType 1
		// nothing is set and the method returns false.
		boolean removed = false;
		if (info.iconTypeCustom != 0) {
			// A custom icon that fails to load leaves the current icon untouched, and the method
			// returns false.
			Bitmap bm = mIconCache.loadCustomIcon(info);
			if (bm != null) {
				info.setIcon(bm);
				removed = true;
			}
		} else {
			final com.elrilia.data.DockShortcutManager dsm = LauncherApplication.getLauncherDatabase();
			if (dsm.isOwnPackage(info.iconPackage)) {
				info.setIcon(com.elrilia.nextlauncher.theme.ThemeManager.getInstance().shareTheme.dockBean.getDockImage(
						dsm.getShortcutKey(info.iconPath)).getBitmap());
				removed = true;
			} else if (info.iconType != 1) {
				if (info.iconType == 2 || info.iconType == 4) {
					info.setIcon(mIconCache.getIcon(info));
					removed = true;
				} else {
					PackageManager pm = mApp.getPackageManager();
					Bitmap b = info.getIcon();
					Bitmap bm = null;
					ResolveInfo pack = pm.resolveActivity(info.intent, 0);
					// For itemType 1, a null componentName or a fake item loads from the intent,
					// and otherwise the cache is used only if the activity resolves. Other types
					// keep their current icon. Any null becomes the default icon, so this branch
					// always returns true.
					if (info.itemType == 1) {
						if (info.componentName == null
								|| com.elrilia.nextlauncher.advert.AdvertManager.isFakeItem(info)) {
							bm = com.elrilia.nextlauncher.advert.AdvertManager.getInstance().loadBitmapFromIntent(info.intent);
						} else {
							if (pack != null) {
								bm = mIconCache.getIconFor(info.componentName,
										pack);
							}
						}
					} else {
						bm = b;
					}
					info.setIcon(bm == null ? mIconCache.getDefaultIcon() : bm);
					removed = true;
				}
			} else {
				removed = false;
			}
		}
		return removed;
	}

	// Called when apps are added/removed(安装/卸载/更新)
	@Override
	public boolean onPackagesAdded(String[] packageNames) {
		// The number passed to PackageChangeTask picks the kind of update (1 added, 3 removed, 2
		// updated, 4 available, 5 unavailable); these callbacks only queue work, so they return at
		// once.
		postLoaderTask(new PackageChangeTask(this, 1, packageNames));
		return false;
	}

	@Override
	public boolean onPackagesRemoved(String[] packageNames) {
		postLoaderTask(new PackageChangeTask(this, 3, packageNames));
		return false;
	}

	@Override
    public boolean onPackagesUpdated(String[] packageNames) {
		postLoaderTask(new PackageChangeTask(this, 2,packageNames));
		return false;
    }
	
	@Override
	public void onPackagesAvailable(String[] packageNames) {
		postLoaderTask(new PackageChangeTask(this, 4, packageNames));
	}

	@Override
	public void onPackagesUnavailable(String[] packageNames) {
		postLoaderTask(new PackageChangeTask(this,5, packageNames));
	}

	@Override
	public void loadItems(Context context, boolean isLaunching) {
		synchronized (mLock) {
			// With no live callback nothing is loaded, and any pending task is left alone.
			if (mCallbacks != null && mCallbacks.get() != null) {
				if (mLoadTask != null) {
					// A replaced task that had priority passes it on, so a later ordinary request
					// does not downgrade a launch-time load.
					if (mLoadTask.getPriority()) {
						isLaunching = true;
					}
					// The old task is cancelled before its replacement is posted, so mLoadTask
					// always refers to the latest load.
					mLoadTask.cancel();
				}
				mLoadTask = new LoaderTask(this, context, isLaunching);
				LauncherApplication.postToLoader(mLoadTask);
			}
		}
	}

	@Override
	public Cursor queryData(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Synchronous query on the calling thread; the caller owns the returned cursor and closes
		// it, as saveFolder does.
		return mResolver.query(uri, projection, selection, selectionArgs,
				sortOrder);
	}

	@Override
	public boolean insertValues(Uri uri, ContentValues values) {
		// The insert happens later on the loader thread, so true means only that it was queued; a
		// query made right after this call may not see the row.
		LauncherApplication.postToLoader(new InsertRunnable(this, mResolver,
				uri, values));
		return true;
	}

	@Override
	public boolean deleteValues(Uri uri, String where, String[] whereArgs) {
		LauncherApplication
				.postToLoader(new DeleteRunnable(this, mResolver,
						uri, where, whereArgs));
		return true;
	}

	@Override
	public boolean updateValues(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		LauncherApplication
				.postToLoader(new UpdateRunnable(this, mResolver,
						uri, values, where, whereArgs));
		return true;
	}

	@Override
	public boolean bulkInsert(Uri uri, List items) {
		// ShortcutCheckRunnable does the insert on the loader thread and may then queue a
		// notification on mWorker for the app drawer uri.
		LauncherApplication.postToLoader(new ShortcutCheckRunnable(this, uri, items));
		return true;
	}

	@Override
	public List getAppWidgets() {
		// Returns the cache's full app list; getFolders below returns the cache's shortcut list.
		return mDataCache.getAllApps();
	}

	@Override
	public List getFolders() {
		return mDataCache.getShortcuts();
	}
	
	@Override
	public void saveShortcut(ShortcutInfo info, boolean persist) {
		mDataCache.addShortcut(info, mResolver, persist);
	}

	//保存快捷方式列表
	@Override
	public void saveItemList(List itemList, boolean persist) {
		mDataCache.addShortcuts(itemList, mResolver, persist);
	}

	@Override
	public void updateShortcutRecord(ShortcutInfo info, boolean persist) {
		// Delegates to AllAppsList.removeShortcut with persist passed through; updateItemList does
		// the same for a whole list.
		mDataCache.removeShortcut(info, mResolver, persist);
	}

	@Override
	public void updateItemList(List itemList, boolean maybeUpdated) {
		mDataCache.removeShortcuts(itemList, mResolver, maybeUpdated);
	}

	//扔进任务栈
	@Override
	public void postTask(Runnable runnable) {
		// Unlike the write methods, this uses the model's own idle queue rather than
		// LauncherApplication.postToLoader.
		mWorker.enqueue(runnable);
	}

	//获取屏幕数据
	@Override
	public ScreenStore getScreenStore() {
		return mWorkspaceModel;
	}

	//获取DockBar数据
	@Override
	public DockStore getDockStore() {
		return mDockModel;
	}

	//获取预览界面数据
	@Override
	public com.elrilia.nextlauncher.preview.ScreenColorStore getPreviewController() {
		return mPreviewModel;
	}

	//获取抽屉数据处理
	@Override
	public ItemStore getItemStore() {
		return mAppDrawerModel;
	}

	//获取Widget数据
	@Override
	public com.elrilia.nextlauncher.gowidget.GoWidgetInfoStore getGoWidgetManager() {
		return mWidgetModel;
	}

	//删除
	@Override
	public void deleteItemList(List deleteList) {
		// A null or empty list returns before any provider client is acquired.
		if (deleteList == null || deleteList.size() <= 0)
			return;		
		ContentProviderClient client = mResolver
				.acquireContentProviderClient(com.elrilia.data.uri.WorkspaceUri.uri);
		// Each id gets its own synchronous delete call; for ids 3 and 7 the selections are id=3
		// and id=7. A RemoteException on one id is logged and the loop goes on to the next.
		for (Long item : (List<Long>)deleteList) {
			final long itemId = item;
			try {
				client.delete(com.elrilia.data.uri.WorkspaceUri.uri, "id=" + itemId, null);
			} catch (RemoteException e) {
				Log.w("Launcher.Model", "Could not remove id = " + itemId);
			}
		}
		// One client serves every delete in the loop and is released once after it.
		client.release();
	}

	@Override
	public boolean deleteRows(Uri uri, int reset) {
		// deleteRows, insertRow and updateRows queue their task and return false whatever the
		// result.
		LauncherApplication.postToLoader(new UriTask(this, uri, reset));
		return false;
	}

	@Override
	public boolean insertRow(Uri uri, int reset, String seg, String val) {
		LauncherApplication.postToLoader(new UriStringsTask(this, uri, reset, seg,
				val));
		return false;
	}

	@Override
	public boolean updateRows(Uri uri, int reset, int where, String seg,
			String val) {
		LauncherApplication.postToLoader(new UriIntStringsTask(this, uri, reset,
				where, seg, val));
		return false;
	}

	@Override
	public WorkspaceLoader getWorkspaceLoader() {
		// Fetched on first use; later calls return the same instance.
		if (mWidgetHelper == null) {
			mWidgetHelper = WorkspaceLoader.getInstance(mApp
					.getApplicationContext());
		}
		return mWidgetHelper;
	}

	@Override
	public GoWidgetBaseInfo getGoWidget(int id) {
		// Goes through the getter so that the lazy initialization happens first.
		return getWorkspaceLoader().findGoWidgetById(id);
	}

	@Override
	public com.elrilia.nextlauncher.preview.PreviewKindStore getPreviewGrid() {
		return mPreviewHelper;
	}

	@Override
	public Collection getAllEntries() {
		// Reads the intent map from the provider on every call; nothing is cached here.
		return AllAppsList.loadAllAppIntents(mResolver).values();
	}

	public void clearAndLoadFolder(UserFolderInfo info) {
		// Contents are cleared first because saveFolder adds every stored row to info again.
		if (info.contents != null) {
			info.contents.clear();
		}
		saveFolder(info);
	}

}
