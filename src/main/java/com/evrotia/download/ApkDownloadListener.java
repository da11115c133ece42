/*
 * Listens for downloads started through CloudAdManager's download manager. When a download
 * finishes, it renames the file with a .apk suffix and hands it to ApkInstaller; the other
 * callbacks do nothing. The context and manager are static, so every instance shares the last ones
 * set.
 */
package com.evrotia.download;

import com.evrotia.go.gomarket.core.appgame.base.utils.ApkInstaller;
import android.content.Context;

import com.sytadex.vos.cloud.CloudAdManager;
import com.sytadex.vos.download.DownloadManager2;
import com.sytadex.vos.downloader.DownloadListener;
import com.sytadex.vos.downloader.DownloadTask;

import java.io.File;

/**
 * apk下载监听器,如果用户的应用需要下载apk并提示用户进行安装的时候推荐使用此类；<br>
 * 下载完成后会为文件加上.apk后缀并交给安装处理<br>
 */
public class ApkDownloadListener implements DownloadListener {
	private static ApkDownloadListener m_instance;
	private static Context m_context;
	private static DownloadManager2 downloadManager;

	/**
	 * 获取 @ApkDownloadListener 的实例
	 * 
	 * @param c
	 *           : 上下文
	 * @return 单例
	 */
	public static ApkDownloadListener getInstance(Context c) {
		// The instance is rebuilt whenever any static is null, which can replace both the instance
		// and its context.
		if (m_instance == null || downloadManager == null || m_context == null) {
			m_instance = new ApkDownloadListener(c);
		}
		return m_instance;
	}

	public ApkDownloadListener(Context c) {
		m_context = c;
		downloadManager = CloudAdManager.getInstance(m_context)
				.getDownloadManager();
	}

	/**
	 * 启动下载，参数为下载的url和下载文件保存的名字
	 * 
	 * @param url
	 * @param fileName
	 */
	public void startDownload(String url, String fileName) {
		downloadManager.requestDownload(url, fileName, this);
	}

	@Override
	public void onPause(DownloadTask downloadItemInfo, long current) {
	}

	@Override
	public void onFinish(DownloadTask info) {
		File myFile = new File(info.filePath);
		String tmp = info.filePath + ".apk";
		// The task's path is updated before the rename so it names the file being installed; for
		// example dir/app becomes dir/app.apk.
		info.filePath = tmp;
		myFile.renameTo(new File(info.filePath));
		ApkInstaller.install(m_context, info.filePath);
	}

	@Override
	public void onStart(DownloadTask info) {

	}

	@Override
	public void onProgress(DownloadTask info, float percent) {
	}

	@Override
	public void onCancel(DownloadTask info) {
	}

	@Override
	public void onError(DownloadTask info, int error) {

	}

}
