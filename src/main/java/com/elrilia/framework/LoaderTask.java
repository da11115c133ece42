/*
 * Runs one launcher load in two phases around a wait on the owner's worker queue. If the item
 * callback is missing or not bound, the dock, workspace and preview models resume first and apps
 * load second; otherwise apps load first. App loading scans launcher activities, drops filtered
 * ones, flags hidden and locked entries from the database, stores them in the owner's data cache
 * and posts them to the callback in batches. cancel flags the task, pauses the models and wakes
 * any wait. At the end, a clear-items task is posted, a three-minute timeout is scheduled and the
 * owner's task slot is released.
 */
package com.elrilia.framework;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.elrilia.data.ShortcutInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

class LoaderTask implements Runnable 
{
	private Context context; 
	/**
	 * Chooses the initial thread priority: true runs at 0, false at background priority 10.
	 */
	private boolean priority;
	/**
	 * Set by cancel under this object's lock; it is checked between steps and inside the app loop
	 * to stop early.
	 */
	private boolean cancelled;
	/**
	 * Set by NotifyDoneTask under this object's lock to end waitForLoaderDone.
	 */
	boolean done;
	final LauncherModel2 owner;

	LoaderTask(LauncherModel2 owner, Context context, boolean priority)  
	{
		this.owner = owner;
		this.context = context;
		this.priority = priority;
	}

	boolean getPriority()
	{
		return this.priority;
	}
	
	/**
	 * Blocks until the NotifyDoneTask queued on the owner's worker has run or cancel is called;
	 * both set a flag and notify under this same lock. Because the task is enqueued while the lock
	 * is held, its notify cannot fire before this thread waits. The loop re-checks the flags after
	 * each wake, including after an interrupt.
	 */
	private void waitForLoaderDone()
	{
		synchronized (this)
		{
			this.owner.mWorker.enqueue(new NotifyDoneTask(this));
			while (!this.cancelled && !this.done)
			{
				try {
					wait();
				} catch (InterruptedException e) 
				{

				}
			}
		}
	}

	public void run() 
	{
		ItemDataCallback cb = owner.mCallbacks == null ? null : owner.mCallbacks.get();
		// finish is true when no callback is registered or it is not bound; it decides which half
		// of the load runs before the wait.
		boolean finish = cb == null ? true : !cb.isBound();
		
		synchronized (owner.mLock)
		{
			// A priority load runs at default priority 0; any other load runs at background
			// priority 10.
			android.os.Process.setThreadPriority(this.priority ? 0 : 10);
		}

		this.owner.mWidgetModel.resume();		
		if(finish){			
			this.owner.mDockModel.resume();
			this.owner.mWorkspaceModel.resume();
			this.owner.mPreviewModel.resume();
			this.owner.mPreviewHelper.resume();
		} else {
			loadAppsOnce();
		}

		if (!this.cancelled)
		{
			synchronized (owner.mLock)
			{
				if (this.priority)
				{
					// After the first phase, a priority load drops to background priority for the
					// rest.
					android.os.Process.setThreadPriority(10);
				}
			}

			waitForLoaderDone();

			if (finish)
			{
				loadAppsOnce();
			}
			else
			{
				this.owner.mDockModel.resume();
				this.owner.mWorkspaceModel.resume();
			}
		}

		// Posted whether or not the load was cancelled, so a registered callback gets onClearItems
		// at the end of every run.
		this.owner.postTask(new BindCallbacksTask(this));

		scheduleTimeout();
		// Drops the context reference once loading no longer needs it.
		this.context = null;

		synchronized (this.owner.mLock)
		{
			// Releases the owner's slot only if a newer task has not already replaced this one.
			if (this.owner.mLoadTask == this)
			{
				this.owner.mLoadTask = null;
			}
		}
	}

	/**
	 * Pauses the models and wakes waitForLoaderDone; run then skips its second phase but still
	 * posts the final tasks.
	 */
	public void cancel() 
	{
		synchronized (this) 
		{
			this.cancelled = true;
			this.owner.mWorkspaceModel.pause();
			this.owner.mDockModel.pause();
			this.owner.mAppDrawerModel.pause();
			this.owner.mWidgetModel.pause();
			
			
			notify();
		}
	}

	private void loadAppsOnce()
	{
		// While mLoading is false, apps are loaded; once it is set, later runs only post a
		// RefreshCallbacksTask.
		if(!this.owner.mLoading){
			// Holding mDataCache's lock keeps other users of the cache out while it is filled and
			// the drawer model resumes.
			synchronized(owner.mDataCache){
				loadLauncherApps();
				owner.mAppDrawerModel.resume();
			}
			// mLoading is left false after a cancelled load, so the next task loads apps again.
			if (!this.cancelled)
			{
				this.owner.mLoading = true;
			}
		} else {
			owner.postTask(new RefreshCallbacksTask(this));
		}
	}

	private synchronized void scheduleTimeout()
	{
		// 180000 ms is three minutes; each call creates its own Timer, whose TimeoutTask posts the
		// timeout through the owner.
		new Timer().schedule(new TimeoutTask(this), 180000L);
	}

	private void loadLauncherApps() 
	{
		Intent mainIntent = new Intent("android.intent.action.MAIN", null);
		mainIntent.addCategory("android.intent.category.LAUNCHER");
		PackageManager packageManager = this.context.getPackageManager();
		
		List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
		
		Intent intent4GLWidget = new Intent("com.elrilia.nextlauncher.glwidget.download");
		List<ResolveInfo> glWidgetApps = packageManager.queryIntentActivities(intent4GLWidget, 0);
		
		// Components that answer either custom action are collected here and kept out of the app
		// list.
		List<ComponentName> filterApps = new ArrayList<ComponentName>();
		Intent intentTheme = new Intent("com.elrilia.nextlauncher.theme");
		List<ResolveInfo> showInThemeApps = packageManager.queryIntentActivities(intentTheme, 0);
		
		for (ResolveInfo resolveInfo : glWidgetApps)
		{
			ComponentName comName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, 
					resolveInfo.activityInfo.name);
			filterApps.add(comName);
		}
		
		for (ResolveInfo resolveInfo : showInThemeApps)
		{
			ComponentName comName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, 
					resolveInfo.activityInfo.name);
			filterApps.add(comName);
		}

		// A null result or a cancel stops the load before any database read or batch post.
		if(apps == null || this.cancelled)
		{
			return;
		}

		ContentResolver cr = this.owner.mResolver;
		HashMap lockItems = AllAppsList.loadShortcutIntents(cr);
		HashMap hiddenItems = AllAppsList.loadAllAppIntents(cr);

		// Entries reach the callback in batches of mBatchSize; only the first batch is built with
		// true.
		ShortcutBatchRunnable cb = new ShortcutBatchRunnable(this.owner.mCallbacks, this.owner.mBatchSize, true);
		int count = apps.size();
		for (int i = 0; (i < count) && (!this.cancelled); i++) 
		{
			ShortcutInfo info = new ShortcutInfo();
			info.setAppInfo(apps.get(i), this.owner.mIconCache);
			
			info.hidden = AllAppsList.hasIntent(hiddenItems, info.componentName);
			info.locked = AllAppsList.hasIntent(lockItems, info.componentName);
			
			boolean filter = false;
			
			// One fixed package and any package with the langpack prefix are excluded outright.
			if (info.componentName.getPackageName().equals("com.elrilia.nextlauncher.notification"))
			{
				filter = true;
			}
			
			//filter langpcak
			else if (info.componentName.getPackageName().startsWith("com.elrilia.nextlauncher.langpack"))
			{
				filter = true;
			}
			else
			{
				int len = filterApps.size() - 1;
				for (int j = len; j >= 0; j--)
				{
					ComponentName comName = filterApps.get(j);
					if (comName.equals(info.componentName))
					{
						// A matched component is removed from filterApps, so later apps compare
						// against a shorter list.
						filterApps.remove(j);
						filter = true;
					}
				}
			}
			
			if (!filter)
			{
				// Stored in the owner's data cache and added to the current batch; a full batch is
				// posted and replaced with a new one.
				this.owner.mDataCache.addWithoutNotify(info);
				if(cb.addItemAndCheckFull(info)) 
	  			{
	  				owner.postTask(cb);
	  				cb = new ShortcutBatchRunnable(this.owner.mCallbacks, this.owner.mBatchSize, false);
	  			}
			}
		}

		// The last, possibly partial, batch is posted even if the loop stopped on cancel.
		this.owner.postTask(cb);
	}
}
