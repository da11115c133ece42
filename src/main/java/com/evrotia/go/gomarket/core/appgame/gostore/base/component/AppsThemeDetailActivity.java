/*
 * Shows the detail of one app or theme and acts on it. onCreate reads the id, package name, access
 * type, style and category from the intent, builds a title bar over a container, and calls
 * loadDetail, which queues a JSON detail request on DownloadQueue. AppsThemeDetailHandler receives
 * numbered messages and calls back into the package-private methods here to pay, download, launch,
 * install, uninstall or hand a theme to the locker. A paid item goes through PayRequester first,
 * and only a result of 1 posts 225 with the bean. onResume and onStop keep the stopped flag
 * current, and onDestroy releases the detail view and the payment requester.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.appcenter.request.RequestBuilder;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.DownloadQueue;
import com.evrotia.go.gomarket.core.appgame.base.request.JsonResponseParser;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppDownloadListener;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.gostore.pay.PayCallback;
import com.evrotia.go.gomarket.core.appgame.gostore.pay.PayRequester;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;
import com.evrotia.go.gomarket.core.appgame.points.PointsHelper;
import com.sytadex.utils.net.request.HttpRequest;

import org.json.JSONObject;

import java.io.File;

/**
 * 应用/主题详情界面：按ID请求详情，显示后响应下载、购买、打开、安装、卸载等消息（见 AppsThemeDetailHandler）。
 * extras：downloading_app_id、downloading_app_pkg_name、start_gostore_type、detail_style、KEY_DATA_BEAN、
 * start_commended_categoryid
 */
public class AppsThemeDetailActivity extends Activity {

	/** 截图多于3张时是否允许全屏浏览 */
	static boolean showFullscreen = true;
	/** 是否加载截图 */
	static boolean imageLoadEnabled = true;

	Context context;
	Handler handler;
	Handler detailHandler;
	FrameLayout detailContainer;
	View detailView;
	AppDetailView appDetailView;
	com.evrotia.go.gomarket.core.appgame.base.component.AppDetailPanel appDetailPanel;
	TextView titleView;

	int detailStyle = -1;
	/**
	 * Each loadDetail raises this, and each callback keeps the value it was built with. After two
	 * quick loads it is 2 while the first callback still holds 1.
	 */
	int currentRequestId = 0;
	RequestBuilder detailParser;
	String detailParam;
	HttpRequest detailRequest;
	int accessType;
	/**
	 * True from onStop until the next onResume; volatile so a read on any thread sees the latest
	 * write.
	 */
	volatile boolean stopped = false;
	int entrance;
	int sourceType;
	int position;
	int categoryId;
	int tabId;
	int entryFlag;
	String iconUrl;
	String downloadUrl;
	int recommendType;

	private int appId;
	private PayRequester payRequester;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Intent intent = getIntent();
		// A missing id gives 0, and 0 is still sent in the request.
		appId = intent.getIntExtra("downloading_app_id", 0);
		detailParam = intent.getStringExtra("downloading_app_pkg_name");
		accessType = intent.getIntExtra("start_gostore_type", 0);
		// The access type also becomes the source type and the entrance; nothing else here sets
		// those two fields.
		sourceType = accessType;
		entrance = accessType;
		detailStyle = intent.getIntExtra("detail_style", -1);
		categoryId = intent.getIntExtra("start_commended_categoryid", 0);
		detailParser = new RequestBuilder(this);
		handler = new AppsThemeDetailHandler(this);
		// Both fields refer to the same handler instance.
		detailHandler = handler;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(this);
		titleView.setOnClickListener(new FinishActivityListener(this));
		root.addView(titleView);
		detailContainer = new FrameLayout(this);
		// Height 0 with weight 1 makes the container take all the space the title leaves.
		root.addView(detailContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		// A negative or absent style is requested as style 0; the retry in showLoadFailed clamps
		// the same way.
		loadDetail(detailStyle < 0 ? 0 : detailStyle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		stopped = false;
		// Redraws on every resume so that download or install states changed elsewhere are shown.
		refreshView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (appDetailView != null) {
			appDetailView.release();
		}
		if (payRequester != null) {
			payRequester.release();
		}
	}

	/**
	 * 请求详情；较旧请求的返回由 DetailResponseCallback 丢弃
	 */
	void loadDetail(int style) {
		detailStyle = style;
		// The counter is raised before the callback is built so that this request's callback holds
		// the new value.
		currentRequestId++;
		JSONObject data = detailParser.buildRequestData(this, 2, appId, null, style);
		try {
			detailRequest = new HttpRequest(detailParser.getUrl(this), data.toString().getBytes(),
					new DetailResponseCallback(this, currentRequestId));
			detailRequest.setAlternateUrl(detailParser.getAlternateUrl(this));
			detailRequest.setResponseParser(new JsonResponseParser());
			// The request is queued rather than run inline; its reply arrives through
			// DetailResponseCallback.
			DownloadQueue.getInstance(this).addTask(detailRequest);
		} catch (Exception e) {
			e.printStackTrace();
			// If the request cannot be built, the reference is cleared and 220 goes to the handler
			// instead of a reply.
			detailRequest = null;
			handler.sendEmptyMessage(220);
		}
	}

	void showLoadFailed() {
		// Replaces whatever the container holds with a tap-to-retry text; a tap calls loadDetail
		// again, which raises the counter once more.
		detailContainer.removeAllViews();
		TextView failed = new TextView(this);
		failed.setText(com.evrotia.res.ResString.load_failed);
		failed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadDetail(detailStyle < 0 ? 0 : detailStyle);
			}
		});
		detailContainer.addView(failed);
	}

	void updateTitle(String title) {
		titleView.setText(title);
	}

	/** 下载文件名 */
	static String apkPath(AppDetailInfoBean info) {
		// For example, package a.b with version 1.2 gives external storage plus
		// /GoStore/download/a.b_1.2.apk, and installApp finds that file by the a.b_ prefix and the
		// .apk suffix.
		return Environment.getExternalStorageDirectory() + "/GoStore/download/" + info.mPkgName + "_"
				+ info.mVersion + ".apk";
	}

	/**
	 * 224：付费的商品先走支付，支付成功（1）后才继续下载
	 */
	void startDownload(Context context, final AppDetailInfoBean info) {
		// 免费应用不付费：内部下载已由226开始，其它下载方式在此转去链接
		if (info.mIsFree) {
			// Download type 1 needs nothing more here; any other type goes to redirect, which acts
			// only on a non-empty URL.
			if (info.mDownloadType != 1) {
				redirect(info);
			}
			return;
		}
		// Created lazily and reused for later purchases; onDestroy releases it.
		if (payRequester == null) {
			payRequester = new PayRequester(this);
		}
		payRequester.requestPay(info.mPkgName, info.mPrice, new PayCallback() {
			public void onResult(int result, String id) {
				// Any result other than 1 is dropped, so a cancelled or failed payment leaves the
				// screen unchanged.
				if (result == 1) {
					android.os.Message msg = handler.obtainMessage(225, info);
					handler.sendMessage(msg);
				}
			}
		});
	}

	/** 下载应用/主题 */
	void continueDownload(Context context, AppDetailInfoBean info) {
		// Uses the same name format as apkPath but passes only the file name, because
		// GoStoreDownloader puts its own DOWNLOAD_DIR in front of it.
		String fileName = info.mPkgName + "_" + info.mVersion + ".apk";
		// 101 and 2 are passed as priority and error status; false keeps the built-in download
		// service instead of the system DownloadManager.
		GoStoreDownloader.startDownload(context, info.mName, info.mDownloadUrl, info.mAppId, info.mPkgName,
				new Class[] { AppDownloadListener.class }, fileName, 101, info.mIconUrl, 2, false);
	}

	/** 下载按钮（226）：外部链接（电子市场或网页）在浏览器/市场中打开，免费应用直接下载 */
	void redirect(AppDetailInfoBean info) {
		if (info.mDownloadUrl == null || info.mDownloadUrl.length() == 0) {
			return;
		}
		if (info.mDownloadType == 2 || info.mDownloadUrl.startsWith("market://")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.mDownloadUrl));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (info.mIsFree) {
			// 免费应用直接下载；付费的由224走支付
			continueDownload(context, info);
		}
	}

	/** 更新按钮（227）：与下载按钮（226）一样开始下载新版本 */
	void openAppDetail(AppDetailInfoBean info) {
		redirect(info);
	}

	void launchApp(Context context, String pkgName) {
		// This is null for a package without a launcher activity, and then nothing happens.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** 安装已下载的包 */
	void installApp(Context context, String pkgName) {
		File dir = new File(Environment.getExternalStorageDirectory() + "/GoStore/download/");
		File[] files = dir.listFiles();
		// listFiles gives null when the directory is missing or unreadable, which the loop
		// condition covers. When several versions match, the first one in listFiles order, which
		// is unspecified, is installed.
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().startsWith(pkgName + "_") && files[i].getName().endsWith(".apk")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(files[i]), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return;
			}
		}
	}

	void uninstallApp(Context context, String pkgName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkgName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	void stopDownload(Context context, AppDetailInfoBean info) {
		// Without a running download service the cancel is skipped.
		DownloadService2 service = AppContext.getDownloadService();
		if (service != null) {
			try {
				service.cancelTask(info.mAppId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	void updateAppState(Context context, String pkgName) {
		refreshView();
	}

	/** 积分足够：扣积分并下载 */
	void installApk(AppDetailInfoBean info) {
		PointsHelper.downloadPointsApp(info);
		refreshView();
	}

	void refreshView() {
		if (appDetailView != null) {
			appDetailView.refresh();
		}
	}

	boolean hasGoLocker() {
		try {
			// Any exception, including the one for a package that is not installed, counts as not
			// installed.
			getPackageManager().getPackageInfo("com.evrotia.goscreenlock", 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 新版本锁屏直接接收主题 */
	boolean supportsThemeBroadcast() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo("com.evrotia.goscreenlock", 0);
			// Only a locker with version code 10 or higher counts; an older locker or no locker
			// returns false.
			return info.versionCode >= 10;
		} catch (Exception e) {
			return false;
		}
	}

	void openGoLockerTheme(String pkgName) {
		// Sent as a broadcast, so nothing fails when no receiver is listening.
		Intent intent = new Intent("com.evrotia.goscreenlock.theme.apply");
		intent.putExtra("themePkg", pkgName);
		sendBroadcast(intent);
	}
}
