/*
 * Holds one update-list reply: the list of apps that can be updated and a map from parent id to an
 * update flag. Each AppBean keeps its status, progress, file path and cached name privately. Its
 * setters call at most one status listener and one progress listener, synchronously on the
 * caller's thread. AppBean is a non-static inner class, so each instance is created through an
 * AppsBean.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net.databean;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 应用更新列表数据（type 15）：可更新应用列表与按父ID的更新控制标志。
 */
public class AppsBean extends BaseBean {

	/** 应用列表 **/
	public ArrayList<AppBean> mListBeans = new ArrayList<AppBean>();

	/** 控制信息个数 **/
	public int mControlNum = 0;

	/** 控制信息：父ID -> 是否更新 **/
	public HashMap<Integer, Byte> mControlcontrolMap = null;

	/** 状态变化回调 **/
	public interface AppBeanStatusChangeListener {
		void onStatusChange(AppBean bean, int status);
	}

	/** 下载进度回调 **/
	public interface AppBeanDownloadListener {
		void onDownloadChange(AppBean bean, int percent);
	}

	/**
	 * 单个可更新应用。状态：0 可更新，1 等待下载，2 下载中，3 已下载待安装，4 下载失败，6 已取消，7 等待WIFI。
	 */
	public class AppBean implements Serializable {
		public int mAppId = 0;
		public String mICallBackUrl = null;
		public String mXdeltaUrl = null;
		public String mAppDeltaSize = null;
		/** 1 表示没有差分包 **/
		public int mIsXdelta = 0;
		public String mUpdateLog = null;
		public int mSource = 0;
		public String mCallbackUrl = null;
		public String mPkgName = null;
		public String mUpdateTime = null;
		public String mAppSize = null;
		public String mVersionName = null;
		public int mUrlNum = 0;
		/** 跳转地址：key 2 电子市场，3 商店详情，4/5 网页 **/
		public HashMap<Integer, String> mUrlMap = null;
		/** 列表项是否展开 **/
		public boolean mIsOpen = false;
		/** 是否已忽略更新 **/
		public boolean mIsIngore = false;

		/**
		 * setStatus is the only writer, and it notifies even when the value is unchanged.
		 */
		private int mStatus = 0;
		private long mAlreadyDownloadSize = 0L;
		private int mAlreadyDownloadPercent = 0;
		private String mFilePath = null;
		private String mAppName = null;
		private AppBeanStatusChangeListener mStatusListener = null;
		private AppBeanDownloadListener mDownloadListener = null;

		public int getStatus() {
			return mStatus;
		}

		public void setStatus(int status) {
			// The field is set before the listener runs, so getStatus inside the callback already
			// returns the new value.
			mStatus = status;
			if (mStatusListener != null) {
				mStatusListener.onStatusChange(this, status);
			}
		}

		public long getAlreadyDownloadSize() {
			return mAlreadyDownloadSize;
		}

		public void setAlreadyDownloadSize(long size) {
			// The size setter notifies no one; only the percent setter calls the download
			// listener.
			mAlreadyDownloadSize = size;
		}

		public int getAlreadyDownloadPercent() {
			return mAlreadyDownloadPercent;
		}

		public void setAlreadyDownloadPercent(int percent) {
			mAlreadyDownloadPercent = percent;
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadChange(this, percent);
			}
		}

		public String getFilePath() {
			return mFilePath;
		}

		public void setFilePath(String path) {
			mFilePath = path;
		}

		/**
		 * A new listener replaces the previous one, and null stops notifications.
		 */
		public void setAppBeanStatusChangeListener(AppBeanStatusChangeListener listener) {
			mStatusListener = listener;
		}

		public void setAppBeanDownloadListener(AppBeanDownloadListener listener) {
			mDownloadListener = listener;
		}

		/**
		 * 已安装应用的名称，取不到时用包名。
		 */
		public String getAppName(PackageManager pm) {
			// Computed once and cached: if the package was not installed on the first call, later
			// calls keep returning the package name even after it is installed.
			if (mAppName == null) {
				mAppName = mPkgName;
				try {
					ApplicationInfo info = pm.getApplicationInfo(mPkgName, 0);
					CharSequence label = info.loadLabel(pm);
					if (label != null) {
						mAppName = label.toString();
					}
				} catch (Exception e) {
					// not installed
				}
			}
			return mAppName;
		}
	}
}
