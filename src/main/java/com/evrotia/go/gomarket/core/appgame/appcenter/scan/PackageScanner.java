/*
 * Background thread that walks a directory tree, parses each .apk with PackageManager, and reports
 * an AppEntry for every readable archive to its listener. run calls onLoadStart, scans
 * recursively, then calls onLoadComplete only if not cancelled; all callbacks arrive on this
 * thread. cancel sets a volatile flag that is checked before each directory entry, so the walk
 * stops at the next file.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.format.Formatter;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;

import java.io.File;

/**
 * 扫描存储卡上的APK文件（最多4层目录），按与已安装版本的比较给出状态：
 * 101 未安装，102 比已安装的新，100 与已安装的相同，103 比已安装的旧
 */
public class PackageScanner extends Thread {

	private static final int MAX_DEPTH = 4;

	private final Context context;
	private final File root;
	/**
	 * Must be set before start; the scan thread reads it without synchronization.
	 */
	private PackageLoadListener listener;
	private volatile boolean cancelled = false;

	public PackageScanner(Context context) {
		this(context, Environment.getExternalStorageDirectory());
	}

	public PackageScanner(Context context, File root) {
		this.context = context;
		this.root = root;
	}

	public void setListener(PackageLoadListener listener) {
		this.listener = listener;
	}

	public void cancel() {
		cancelled = true;
		// interrupt comes on top of the flag; the scan loop itself stops only through the flag.
		interrupt();
	}

	@Override
	public void run() {
		if (listener != null) {
			listener.onLoadStart();
		}
		scan(root, 0);
		if (!cancelled && listener != null) {
			listener.onLoadComplete();
		}
	}

	private void scan(File dir, int depth) {
		File[] files = dir != null ? dir.listFiles() : null;
		// Example: root is depth 0, and a directory at depth 4 still has its files read but its
		// subdirectories are skipped; a null listing is skipped.
		for (int i = 0; files != null && i < files.length && !cancelled; i++) {
			File file = files[i];
			if (file.isDirectory()) {
				if (depth < MAX_DEPTH) {
					scan(file, depth + 1);
				}
			} else if (file.getName().toLowerCase().endsWith(".apk")) {
				AppEntry entry = readApk(file);
				if (entry != null && listener != null) {
					listener.onDownloadUpdate(entry, file);
				}
			}
		}
	}

	private AppEntry readApk(File file) {
		PackageManager pm = context.getPackageManager();
		// A file that doesn't parse as a package returns null and is skipped without a callback.
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
		if (archive == null) {
			return null;
		}
		AppEntry entry = new AppEntry();
		entry.packageName = archive.packageName;
		entry.filePath = file.getAbsolutePath();
		entry.url = entry.filePath;
		entry.size = Formatter.formatFileSize(context, file.length());
		entry.detail = archive.versionName;
		entry.name = file.getName();
		ApplicationInfo app = archive.applicationInfo;
		if (app != null) {
			// Pointing the source paths at the file lets loadLabel read the label from the
			// uninstalled APK; otherwise the name stays the file name.
			app.sourceDir = entry.filePath;
			app.publicSourceDir = entry.filePath;
			CharSequence label = app.loadLabel(pm);
			if (label != null) {
				entry.name = label.toString();
			}
		}
		int state;
		try {
			PackageInfo installed = pm.getPackageInfo(archive.packageName, 0);
			// Example: archive versionCode 12 against installed 10 gives 102, equal codes give 100
			// and a lower code 103; an uninstalled package throws and gives 101.
			if (archive.versionCode > installed.versionCode) {
				state = 102;
			} else if (archive.versionCode == installed.versionCode) {
				state = 100;
			} else {
				state = 103;
			}
		} catch (PackageManager.NameNotFoundException e) {
			state = 101;
		}
		entry.state = state;
		// state and status always carry the same value.
		entry.status = state;
		return entry;
	}
}
