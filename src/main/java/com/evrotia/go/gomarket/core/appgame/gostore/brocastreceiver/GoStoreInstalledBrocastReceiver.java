/*
 * Handles package broadcasts by taking the package name from the intent's data string and acting
 * on it in stages. A background thread refreshes that package's cached data. A statistics record
 * is uploaded when the package was being installed silently. The update-install service is started
 * with the package name and action. Finally, an InstallResultNotifier is handed to the download
 * service binder so it can adjust notifications once the service is bound.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.brocastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytadex.statistics.manager.StatisticsManager;
import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.appgame.download.DownloadServiceStarter;
import com.evrotia.go.gomarket.core.appgame.gostore.services.GoStoreUpdateInstallService;
import com.evrotia.go.gomarket.core.installer.ApkInstaller;

import java.util.HashMap;

public class GoStoreInstalledBrocastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null || intent == null)
			return;
		String action = intent.getAction();
		String dataString = intent.getDataString();
		String packageName = null;

		// 包名
		if (dataString != null && !"".equals(dataString)) {
			// The package name is the second colon-separated part, e.g. "package:com.a.b" splits
			// into ["package", "com.a.b"] and yields "com.a.b"; a string without a colon leaves
			// packageName null and nothing else runs.
			String[] array = dataString.split(":");
			if (array != null && array.length >= 2) {
				packageName = array[1];
				// The task starts its own thread in its constructor, so no reference is kept.
				new PackageCleanupTask(context, packageName);
			}
		}
		if (packageName != null) {

			// 静默安装的应用上传统计信息
			if (ApkInstaller.isSilentInstalling(context, packageName)) {
				HashMap<Integer, String> installing = (HashMap<Integer, String>) ApkInstaller
						.getInstallingInfo();
				String className = "";
				if (installing != null) {
					String pageId = installing.get(0);
					// Key 3 of the installing info picks the class name: "d000" maps to "e000",
					// any other value to "b000".
					if (installing.get(3)
							.equals("d000")) {
						className = "e000";
					} else {
						className = "b000";
					}
					String ratio = installing.get(1);
					String valueId = installing.get(4);
					String functitle = installing.get(2);
					// A missing key 4 becomes -1.
					int value_id = (valueId != null ? Integer.valueOf(valueId)
							: -1);
					StatisticsManager.getInstance(context).uploadStaticData(23, pageId, className, 1,
							AppUtils.getStatisticsParam(context), "7", functitle, value_id);

				}
			}

			// 启动更新安装服务
			Intent intentService = new Intent();
			// The service reads the package under "packageName" and the broadcast action under
			// "packageAction".
			intentService.putExtra("packageName", packageName);
			intentService.putExtra("packageAction", action);
			intentService.setClass(context,
					GoStoreUpdateInstallService.class);
			context.startService(intentService);

			// 应用安装提示
			InstallResultNotifier resultNotifier =
				new InstallResultNotifier(this, action, packageName);
			DownloadServiceStarter.startAndBindService(AppContext.getContext(), resultNotifier);
		}
	}

}
