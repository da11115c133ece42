/*
 * Holds the registered activity class names that decide whether a class or a process counts as a
 * client of the download service. All access is synchronized on the instance.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import java.util.HashSet;

/**
 * 记录绑定过下载服务的界面（以类名登记）；这些界面或其进程仍在运行时服务不退出
 */
class PendingTaskQueue {

	private final HashSet<String> activities = new HashSet<String>();

	synchronized void registerActivity(String activityName) {
		if (activityName != null && activityName.length() > 0) {
			activities.add(activityName);
		}
	}

	synchronized boolean isActivityAllowed(String className) {
		return className != null && activities.contains(className);
	}

	/**
	 * 进程名为登记界面所在包名或其子进程名时允许
	 */
	synchronized boolean isProcessAllowed(String processName) {
		if (processName == null) {
			return false;
		}
		for (String name : activities) {
			int i = name.lastIndexOf('.');
			// The package is the text before the last dot: "a.b.Main" gives "a.b", which allows
			// process "a.b" or "a.b:remote" but not "a.bc".
			String pkg = i > 0 ? name.substring(0, i) : name;
			if (processName.startsWith(pkg + ":") || pkg.equals(processName)) {
				return true;
			}
		}
		return false;
	}
}
