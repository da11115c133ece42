/*
 * Hands downloaded APK files to the system package installer. When started or re-delivered with a
 * data Uri, it installs that path and records it in DownloadStore as pending. Without a Uri, it
 * installs whatever DownloadStore reports as pending. The static installAllowed flag blocks a
 * second installer launch until the installer returns result code 0, after which the pending path
 * is read and tried again. While alive, the activity starts and binds the download service and
 * unbinds it in onDestroy.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService;
import com.evrotia.go.gomarket.core.appgame.download.DownloadStore;
import com.evrotia.res.ResString;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppInstallActivity extends Activity
{
	public ArrayList installQueue;
	private final int requestCode = 1001;
	/**
	 * Static, so its value outlives a single activity instance within the process;
	 * installDownloadedApk launches the installer only while it is true.
	 */
	private static boolean installAllowed = true;
	private DownloadStore downloadHelper;
	private boolean serviceBound;

	public AppInstallActivity()
	{
		this.installQueue = new ArrayList();
		this.downloadHelper = null;
		this.serviceBound = false;
		this.serviceConnection = new InstallServiceConnection(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.downloadHelper = DownloadStore.getInstance(this);
		// Install state 1 is set on entry, and each path that finishes without launching the
		// installer sets it back to 0.
		this.downloadHelper.setInstallState(1);
		String path = null;
		if (getIntent() != null)
		{
			Uri intentData = getIntent().getData();
			if (intentData != null)
			{
				path = intentData.getPath();
			}
		}
		if (path == null)
		{
			installDownloadedApk();
		}
		else
		{
			installApk(path);
		}
		// The service is started so it keeps running after unbinding; serviceBound prevents a
		// second bind and tells onDestroy whether to unbind.
		AppContext.getContext().startService(
				new Intent(
						"com.evrotia.go.gomarket.core.appgame.download.DownloadService").setPackage(AppContext.getContext().getPackageName()));
		if (!this.serviceBound)
		{
			this.serviceBound = AppContext.getContext().bindService(
					new Intent(
							"com.evrotia.go.gomarket.core.appgame.download.DownloadService").setPackage(AppContext.getContext().getPackageName()),
					this.serviceConnection, BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (this.serviceBound)
		{
			AppContext.getContext().unbindService(this.serviceConnection);
			this.serviceBound = false;
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so the getIntent calls below see the newly delivered data.
		setIntent(intent);
		String path = null;
		if (getIntent() != null)
		{
			Uri data = getIntent().getData();
			if (data != null)
			{
				path = getIntent().getData().getPath();
			}
		}
		if (path == null)
		{
			installDownloadedApk();
		}
		else
		{
			installApk(path);
		}
	}

	private void installDownloadedApk()
	{
		if (!installAllowed)
		{
			return;
		}
		if (downloadHelper == null)
		{
			downloadHelper = DownloadStore.getInstance(this);
		}
		// With nothing pending, the state goes to 0 and the activity finishes; if DownloadService
		// is not among the running services, the whole process is killed.
		String path = downloadHelper.getPendingApkPath();
		if (path == null)
		{
			downloadHelper.setInstallState(0);
			finish();
			boolean isRunning = isServiceRunning(DownloadService.class
					.getName());
			if (!isRunning)
			{
				Log.e("installer", "kill download service");
				Process.killProcess(Process.myPid());
			}
		}
		else
		{
			File pfile = new File(path);
			if (pfile.exists())
			{
				// The extension is the text after the last dot and is compared case-sensitively:
				// "game.apk" passes, "GAME.APK" does not. A name without a dot yields the whole
				// name, which also fails.
				String[] temp = pfile.getName().split("\\.");
				String fileFormat = temp[(temp.length - 1)];

				if (fileFormat.equals("apk"))
				{
					installAllowed = false;
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setDataAndType(Uri.fromFile(pfile),
							"application/vnd.android.package-archive");
					// Request code 1001 is the value onActivityResult checks before continuing.
					startActivityForResult(intent, 1001);
				}
				else
				{
					downloadHelper.setInstallState(0);
					finish();
				}
			}
			else
			{
				downloadHelper.setInstallState(0);
				finish();
			}
		}
	}

	private void installApk(String filePath)
	{
		Intent intent;
		installAllowed = true;

		if (!installAllowed)
		{
			finish();
			this.downloadHelper.setInstallState(0);
		}
		else
		{
			if (this.downloadHelper == null)
			{
				this.downloadHelper = DownloadStore.getInstance(this);
			}
			File pfile = new File(filePath);
			if (!pfile.exists())
			{
				Toast.makeText(this, getString(ResString.apk_file_missing), 1000).show();
				this.downloadHelper.setInstallState(0);
				finish();
			}
			else
			{
				String[] temp = pfile.getName().split("\\.");
				String fileFormat = temp[(temp.length - 1)];

				if (!fileFormat.equals("apk"))
				{
					finish();
					this.downloadHelper.setInstallState(0);
				}
				else
				{
					// Recorded as the pending APK, which installDownloadedApk reads when the
					// installer returns.
					this.downloadHelper.setPendingApkPath(filePath);
					installAllowed = false;
					intent = new Intent();
					intent.addCategory("android.intent.category.DEFAULT");
					intent.setAction("android.intent.action.VIEW");
					intent.setDataAndType(Uri.fromFile(pfile),
							"application/vnd.android.package-archive");
					startActivityForResult(intent, 1001);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The installer screen was left; continue with the next pending package.
		if ((requestCode == 1001) && (resultCode == 0))
		{
			// Only result code 0 (RESULT_CANCELED) reopens the flag; other results leave it false,
			// so installDownloadedApk returns at once until installApk resets it.
			installAllowed = true;
			installDownloadedApk();
		}
	}

	/**
	 * Scans up to Integer.MAX_VALUE running services and compares each class name with
	 * serviceName; an empty list gives false.
	 */
	private boolean isServiceRunning(String serviceName)
	{
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List serviceList = am.getRunningServices(2147483647);
		if (serviceList.size() <= 0)
		{
			return isRunning;
		}
		for (int i = 0; i < serviceList.size(); ++i)
		{
			if (((ActivityManager.RunningServiceInfo) serviceList.get(i)).service
					.getClassName().equals(serviceName))
			{
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	private ServiceConnection serviceConnection;
}
