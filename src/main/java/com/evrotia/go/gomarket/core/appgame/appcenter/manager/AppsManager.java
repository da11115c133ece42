/*
 * Process-wide singleton that keeps the in-memory list of updatable apps, drives their status
 * codes, and starts or cancels update downloads. Status 1 is set when a download starts and 4 when
 * no download URL exists; updateAppStatus derives 3 from a file named package_version.apk in the
 * download directory. The ignore list is a string set in private shared preferences, read fresh on
 * every call. onPackageInstalled drops the app and deletes its downloaded files.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.appcenter.bean.IntentHolder;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppDownloadListener;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 应用更新管理：记录可更新应用、下载更新包（完整包或差分包）、判断是否已下载，以及忽略更新的应用
 */
public class AppsManager {

	private static final String IGNORE_PREFS = "apps_update_ignore";
	private static final String IGNORE_KEY = "ignored";

	/**
	 * Created on the first getInstance call; later calls ignore their context argument.
	 */
	private static AppsManager sInstance = null;

	private final Context context;

	/**
	 * Guarded by this object's monitor; updateAll copies it before iterating, so downloads start
	 * outside the lock.
	 */
	private final ArrayList<AppBean> apps = new ArrayList<AppBean>();

	private AppsManager(Context context) {
		// Holding the application context keeps no Activity alive for the singleton's lifetime; a
		// null context falls back to AppContext.
		this.context = context != null ? context.getApplicationContext() : AppContext.getContext();
	}

	public static synchronized AppsManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AppsManager(context);
		}
		return sInstance;
	}

	/** 更新包的保存目录 */
	public static String getDownloadDir() {
		return Environment.getExternalStorageDirectory() + "/GoStore/download/";
	}

	/** 更新包的文件名：包名_版本.apk */
	public static String getFileName(AppBean bean) {
		// Example: package a.b at version 1.2 becomes a.b_1.2.apk; onPackageInstalled finds such
		// files by the package prefix and the .apk suffix.
		return bean.mPkgName + "_" + bean.mVersionName + ".apk";
	}

	public synchronized boolean containsApp(AppBean bean) {
		for (AppBean app : apps) {
			// Matching uses the app id only, never the package name.
			if (app.mAppId == bean.mAppId) {
				return true;
			}
		}
		return false;
	}

	/** 记录一个可更新应用；同一应用的旧记录由新的取代 */
	public synchronized void addApp(Context context, AppBean bean) {
		// Removing every earlier entry with the same id keeps at most one bean per app id; the new
		// bean goes to the end.
		for (Iterator<AppBean> it = apps.iterator(); it.hasNext();) {
			if (it.next().mAppId == bean.mAppId) {
				it.remove();
			}
		}
		apps.add(bean);
		// Status is re-derived at once, so a bean whose file is already downloaded shows 3 right
		// away.
		updateAppStatus(bean, 103, bean.mPkgName, 0);
	}

	/**
	 * 重新判断应用状态：更新包已在下载目录中为3（待安装）；原为待安装而文件已不在时回到0
	 */
	public void updateAppStatus(AppBean bean, int type, String pkgName, int flag) {
		if (bean == null) {
			return;
		}
		File apk = new File(getDownloadDir() + getFileName(bean));
		// Status 3 is set only when the file exists and undone only when it was 3, so 1 and 4 are
		// kept while no file exists.
		if (apk.exists()) {
			bean.setFilePath(apk.getAbsolutePath());
			bean.setStatus(3);
		} else if (bean.getStatus() == 3) {
			bean.setFilePath(null);
			bean.setStatus(0);
		}
	}

	/**
	 * 下载视图对应的应用（视图的tag为AppBean）。有差分包时下载差分包，否则下载完整包。
	 */
	public void startDownload(Context context, View item) {
		Object tag = item != null ? item.getTag() : null;
		if (tag instanceof AppBean) {
			startDownload(context, (AppBean) tag);
		}
	}

	public void startDownload(Context context, AppBean bean) {
		String url = getDownloadUrl(bean);
		// Without any URL the bean is marked 4 and no download is queued.
		if (url == null) {
			bean.setStatus(4);
			return;
		}
		bean.setStatus(1);
		String fileName = getFileName(bean);
		// The file name passed here is the one updateAppStatus checks, so a finished download
		// turns the bean to 3 on its next status check.
		GoStoreDownloader.startDownload(context, bean.getAppName(context.getPackageManager()), url, bean.mAppId,
				bean.mPkgName, new Class[] { AppDownloadListener.class }, fileName, 101, null, 2, false);
	}

	/** 差分包地址优先（mIsXdelta为0时有差分包），否则取下载地址（key 5，其次 key 4） */
	static String getDownloadUrl(AppBean bean) {
		// Example: mIsXdelta 0 with a non-empty mXdeltaUrl returns that delta URL; otherwise a map
		// holding keys 4 and 5 yields the key 5 URL, and a null map gives null.
		if (bean.mIsXdelta == 0 && bean.mXdeltaUrl != null && bean.mXdeltaUrl.length() > 0) {
			return bean.mXdeltaUrl;
		}
		if (bean.mUrlMap != null) {
			String url = bean.mUrlMap.get(5);
			if (url == null) {
				url = bean.mUrlMap.get(4);
			}
			return url;
		}
		return null;
	}

	/**
	 * 更新全部：状态为可更新（0）或下载失败（4）且未被忽略的应用开始下载
	 */
	public void updateAll(Context context, Object container) {
		List<AppBean> list;
		synchronized (this) {
			// Snapshot taken under the lock; startDownload then runs without holding it, and each
			// isIgnored call reads preferences again.
			list = new ArrayList<AppBean>(apps);
		}
		for (AppBean bean : list) {
			if ((bean.getStatus() == 0 || bean.getStatus() == 4) && !isIgnored(bean.mPkgName)) {
				startDownload(context, bean);
			}
		}
	}

	/**
	 * 取消下载中的任务（任务ID即应用ID）
	 */
	public void cancelDownloads(ArrayList appIds) {
		DownloadService2 service = AppContext.getDownloadService();
		if (service == null || appIds == null) {
			return;
		}
		// Each id must be a Number; a wrong type or a failing cancel is logged and the loop goes
		// on to the next id.
		for (Iterator it = appIds.iterator(); it.hasNext();) {
			Object id = it.next();
			try {
				service.cancelTask(((Number) id).longValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 包已安装或替换：从可更新列表中去掉，并删除对应的更新包
	 */
	public void onPackageInstalled(String pkgName) {
		synchronized (this) {
			for (Iterator<AppBean> it = apps.iterator(); it.hasNext();) {
				AppBean bean = it.next();
				// pkgName must be non-null because equals is called on it.
				if (pkgName.equals(bean.mPkgName)) {
					it.remove();
				}
			}
		}
		// Every .apk starting with the package name and an underscore is deleted, whatever its
		// version; a missing directory lists as null and nothing is deleted.
		File[] files = new File(getDownloadDir()).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().startsWith(pkgName + "_") && files[i].getName().endsWith(".apk")) {
				files[i].delete();
			}
		}
	}

	// ---------------------------------------------------------------- 忽略更新

	/**
	 * 忽略更新的应用，每项的intent组件包名为应用包名
	 */
	public ArrayList getIgnoredApps() {
		ArrayList<IntentHolder> list = new ArrayList<IntentHolder>();
		int position = 0;
		// Positions follow the HashSet's iteration order, which is not fixed, so they can differ
		// between calls.
		for (String pkg : readIgnored()) {
			IntentHolder holder = new IntentHolder();
			Intent intent = new Intent();
			// The package name fills both parts of the component, so readers get it back from the
			// component's package name.
			intent.setComponent(new ComponentName(pkg, pkg));
			holder.setIntent(intent);
			holder.setPosition(position++);
			list.add(holder);
		}
		return list;
	}

	public void ignoreApp(String pkgName, boolean ignore) {
		Set<String> set = readIgnored();
		if (ignore) {
			set.add(pkgName);
		} else {
			set.remove(pkgName);
		}
		// commit writes synchronously, so the next readIgnored sees the change.
		context.getSharedPreferences(IGNORE_PREFS, Context.MODE_PRIVATE).edit().putStringSet(IGNORE_KEY, set)
				.commit();
	}

	public boolean isIgnored(String pkgName) {
		return readIgnored().contains(pkgName);
	}

	private Set<String> readIgnored() {
		SharedPreferences prefs = context.getSharedPreferences(IGNORE_PREFS, Context.MODE_PRIVATE);
		// A copy is returned because the set from getStringSet must not be modified; ignoreApp
		// edits the copy and stores it back.
		return new HashSet<String>(prefs.getStringSet(IGNORE_KEY, new HashSet<String>()));
	}
}
