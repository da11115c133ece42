package com.evrotia.go.gomarket.core.appgame.points;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.appgame.base.component.AppDetailNavigator;
import com.evrotia.go.gomarket.core.appgame.base.menu.AppGameMenu;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;

import java.util.ArrayList;

/**
 * 积分界面：显示积分余额、赚积分与兑换列表；extras "bundle" 带 infoBean（要兑换的应用）与 access（入口）
 */
public class PointsActivity extends Activity {

	Context context;

	PointsManagerView manager;

	AppGameMenu menuDialog;

	private PointsChangeReceiver pointsChangeReceiver;

	private DownloadUpdateReceiver downloadUpdateReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Bundle bundle = getIntent() != null ? getIntent().getBundleExtra("bundle") : null;
		manager = new PointsManagerView(this, bundle);
		manager.setHandler(new ActivityHandler(this));
		manager.setBackClickListener(new FinishClickListener(this));
		// 已在下载的任务（下载服务已连上时），之后的进度由 Action_Download 广播更新
		ArrayList tasks = new ArrayList();
		DownloadService2 service = AppContext.getDownloadService();
		try {
			if (service != null) {
				tasks.addAll(service.getActiveTasks());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		manager.setDownloadTasks(tasks);
		setContentView(manager);

		pointsChangeReceiver = new PointsChangeReceiver(this);
		registerReceiver(pointsChangeReceiver, new IntentFilter("action_points_change"));
		downloadUpdateReceiver = new DownloadUpdateReceiver(this);
		registerReceiver(downloadUpdateReceiver, new IntentFilter("Action_Download"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (manager != null) {
			manager.resumeChildren();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (manager != null) {
			manager.pauseChildren();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(pointsChangeReceiver);
		unregisterReceiver(downloadUpdateReceiver);
		if (manager != null) {
			manager.clearContent();
		}
	}

	/**
	 * 打开应用详情
	 */
	void openDetail(Context context, AppDetailInfoBean bean) {
		AppDetailNavigator.startThemeDetailById(context, 13, bean.mAppId, bean.mPkgName, bean);
	}

	/**
	 * 下载积分应用（兑换的应用先扣积分）
	 */
	void downloadApp(AppDetailInfoBean bean) {
		PointsHelper.downloadPointsApp(bean);
	}
}
