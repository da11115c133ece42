/*
 * Builds and runs a screen listing recommended apps grouped by category, filters out installed
 * apps, and batch-downloads the apps the user selects through a bound download service. On create
 * it registers two receivers, starts a worker thread that runs loadData and then posts a request
 * to the page loader. Both data paths store the raw sections in appList and post to the handler,
 * which filters them and builds or refreshes the adapter on the handler's thread. Download
 * progress broadcasts and package installs feed back into the list. The service reference stays
 * null until the binding connects, so every download path checks it first.
 */
package com.evrotia.go.gomarket.core.appgame.recommend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.statistics.ad.AdStatisticsManager;
import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.PinnedHeaderListView;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppInfo2;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.component.CommonProgress;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.base.downloadmanager.AppsDownloadActivity;
import com.evrotia.go.gomarket.core.appgame.base.utils.AnimationHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppDownloadListener;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.appgame.base.utils.EmptyViewHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.ResourceHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;
import com.evrotia.go.gomarket.core.statistics.ClickReporter;
import com.evrotia.go.gomarket.core.statistics.StatisticsManager;
import com.evrotia.go.gomarket.core.utils.AppLauncher;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.go.gomarket.core.utils.NetworkCodeUtils;
import com.evrotia.go.gomarket.core.utils.config.ChannelConfig;
import com.evrotia.go.gomarket.core.utils.config.GOLauncherConfig;
import com.evrotia.res.ColorIds;
import com.evrotia.res.DimenRes;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppKitsActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener {

	Context context = null;
	/**
	 * Stays -1 until onCreate reads the launch extra; 1001 changes the visible widgets, the
	 * close-on-back behaviour and page-show statistics.
	 */
	int entrance = -1;

	private ImageButton manageButton = null;
	private ImageButton downloadButton = null;
	private Button batchDownloadButton = null;
	private Button closeButton = null;
	PinnedHeaderListView listView = null;

	// 不同空状态视图管理类
	EmptyViewHelper stateView = null;

	DownloadService2 downloadService = null;

	RecommendPageLoader dataManager = null;
	RecommendAdapter adapter = null;

	private boolean serviceBound = false;

	private BroadcastReceiver downloadReceiver = null;
	private BroadcastReceiver packageReceiver = null;

	/**
	 * Raw, unfiltered sections as loaded, where each category is a title-only section followed by
	 * an untitled section holding its apps; filterInstalledApps derives the shown list from it.
	 */
	ArrayList appList = new ArrayList();

	private RelativeLayout contentLayout = null; // 内容
	private RelativeLayout emptyLayout = null; // 空状态view
	private CommonProgress progressView = null;
	private FrameLayout.LayoutParams progressParams = null;

	/**
	 * Set from the first category response or from the loader's page, and only reported when
	 * entrance is 1001.
	 */
	int total = 0;

	private ServiceConnection serviceConnection = new AppKitsServiceConnection(this);

	private LoadListener storeCallback = new AppKitsDataCallback(this);

	Handler handler = new AppKitsHandler(this);

	CompletionListener adapterListener = new AppKitsRefreshListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉系统头上面的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds2.app_kits_activity);
		ResourceHelper.init(this, getResources());

		// Both receivers are unregistered in onDestroy, so they are registered exactly once per
		// activity instance.
		registerDownloadReceiver();
		registerPackageReceiver();

		// Must be set before initViews, which reads the channel config through context.
		context = this;

		// Defaults to 1002 when the launching intent carries no entrance extra.
		entrance = getIntent().getIntExtra("AppKitsActivity_Entrance_Key", 1002);

		dataManager = new RecommendPageLoader(this, storeCallback);

		initViews();

		showProgress();

		// 开启线程加载数据
		new LoadDataThread(this).start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starting the service as well as binding keeps it running after onStop unbinds, so
		// downloads go on off-screen.
		AppContext.getContext().startService(
				new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService").setPackage(AppContext.getContext().getPackageName()));
		// serviceBound prevents a second binding when onStart runs again without onStop having
		// unbound.
		if (!serviceBound) {
			serviceBound = AppContext.getContext().bindService(
					new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService").setPackage(AppContext.getContext().getPackageName()),
					serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (serviceBound) {
			AppContext.getContext().unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the loader and nulling the adapter make later callbacks, broadcasts and 1004
		// messages skip their list work.
		dataManager.cancelLoad();
		appList.clear();
		adapter = null;
		unregisterReceiver(downloadReceiver);
		unregisterReceiver(packageReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only after the first list is shown; re-filtering drops apps installed while the screen
		// was hidden.
		if (adapter != null) {
			// 重新过滤并刷新列表
			handler.sendEmptyMessage(1003);
		}
	}

	private void initViews() {
		batchDownloadButton = (Button) findViewById(IdRes.batch_download_button);
		batchDownloadButton.setOnClickListener(this);
		manageButton = (ImageButton) findViewById(IdRes.manage_button);
		manageButton.setOnClickListener(this);
		closeButton = (Button) findViewById(IdRes.close_button);
		closeButton.setOnClickListener(this);
		downloadButton = (ImageButton) findViewById(IdRes.download_button);
		downloadButton.setOnClickListener(this);
		listView = (PinnedHeaderListView) findViewById(IdRes.app_list_view);
		listView.setOnScrollListener(this);

		contentLayout = (RelativeLayout) findViewById(IdRes.content_layout);
		stateView = new EmptyViewHelper(contentLayout);

		ChannelConfig channelConfig = GOLauncherConfig.getInstance(context)
				.getChannelConfig();

		// On entrance 1001 the app-center area is shown only when a channel config exists and
		// reports that it needs one.
		if (entrance == 1001) {
			boolean needAppCenter = false;
			if (channelConfig != null) {
				channelConfig.roadConfig();
				needAppCenter = channelConfig.isNeedAppCenter();
			}
			LinearLayout banArea = (LinearLayout) findViewById(IdRes.app_center_area);
			if (needAppCenter) {
				banArea.setVisibility(View.VISIBLE);
			} else {
				banArea.setVisibility(View.GONE);
			}
		}

		TextView titleTextView = (TextView) findViewById(IdRes.title_text);
		titleTextView.setText(ResString.app_kits_title);

		closeButton.setText(ResString.close_button_text);

		// Without the manage button, the title gets left padding instead.
		if (entrance == 1001) {
			manageButton.setVisibility(View.GONE);
			titleTextView.setPadding((int) getResources().getDimension(
					DimenRes.title_padding_left), 0, 0, 0);
		}
	}

	private void showProgress() {
		// The overlay is inflated and added only once; later calls just show it again and replay
		// the fade.
		if (progressView == null) {
			progressView = (CommonProgress) LayoutInflater.from(this).inflate(
					LayoutIds2.common_progress, null);
			// Full width, 40dp tall, pinned to the bottom and lifted 56dp.
			progressParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, DisplayUtils.dipToPx(40.0F), Gravity.BOTTOM);
			progressParams.bottomMargin = DisplayUtils.dipToPx(56.0F);
			addContentView(progressView, progressParams);
		}

		progressView.setVisibility(View.VISIBLE);
		progressView.startAnimation(AnimationHelper.getInstance().fadeAnimation);

	}

	final void hideProgress() {
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
	}

	final void showEmptyView() {
		// Inflated on first use and reused; each call replaces everything in the content layout
		// with it.
		if (emptyLayout == null) {
			emptyLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
					LayoutIds2.empty_state_view, null);
			((TextView) emptyLayout.findViewById(IdRes.empty_tip_text))
					.setText(getString(ResString.no_app_to_show_tip));
			((TextView) emptyLayout.findViewById(IdRes.empty_sub_tip_text))
					.setText("");
		}
		emptyLayout.setGravity(Gravity.CENTER);
		if (contentLayout != null) {
			contentLayout.removeAllViews();
			contentLayout.addView(emptyLayout,
					new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	final void addListHeader() {
		View header = LayoutInflater.from(this).inflate(LayoutIds2.list_header,
				listView, false);
		TextView headerTitle = (TextView) header.findViewById(IdRes.header_title);
		headerTitle.setBackgroundResource(DrawableIds2.header_title_bg);
		ImageView titleIcon = (ImageView) header.findViewById(IdRes.header_icon);
		titleIcon.setBackgroundResource(DrawableIds2.header_icon_bg);

		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		int headerPadding = getResources().getDimensionPixelSize(
				DimenRes.header_padding);
		// Left padding is twice the header padding; right padding is zero.
		headerTitle.setPadding(headerPadding * 2, headerPadding, 0,
				headerPadding);
		headerTitle.setLayoutParams(headParams);
		// The list scrolls this view as its pinned header; onScroll updates it.
		listView.setPinnedHeader(header);
	}

	/**
	 * Runs on LoadDataThread: one request lists the categories under 301, then one request per
	 * category fetches its apps.
	 */
	final void loadData() {
		AppListResult ar = AppListRequests.loadPage(301, 1);
		if (ar != null && ar.items != null) {

			total = ar.typeId;
			// 解析第一批数据
			ArrayList tempList = new ArrayList();
			// Each category with a response becomes a title section plus an apps section; if its
			// apps are null the title just added is removed again.
			for (AppInfo2 tempInfo : ar.items) {
				AppListResult ar2 = AppListRequests.loadPage(tempInfo.id, 1);
				if (ar2 != null) {
					AppSection topSection = new AppSection();
					topSection.title = ar2.title;
					tempList.add(topSection);

					AppSection section = new AppSection();
					if (ar2.apps != null) {
						section.apps = (ArrayList) ar2.apps;
					} else {
						// 如果该分类无应用, 整个分类都删除掉
						tempList.remove(tempList.size() - 1);
						continue;
					}
					tempList.add(section);
				}
			}

			// appList is replaced only when at least one category has apps, so an empty answer
			// keeps whatever was there.
			if (tempList != null && tempList.size() > 0) {
				appList = tempList;
				handler.obtainMessage(1002).sendToTarget();
			}
		}
	}

	/**
	 * Asynchronous: the loader reports back through storeCallback with request code 101, so the
	 * progress bar is shown while waiting.
	 */
	final void requestRecommendData() {
		Bundle params = new Bundle();
		params.putInt("typeId", 301);
		params.putInt("itp", 2);
		params.putInt("pageId", 1);
		params.putInt("startIndex", 1);
		dataManager.startLoad(101, params);

		showProgress();
	}

	/**
	 * Title sections are copied as they are; each untitled section keeps only apps that are not
	 * installed, stopping once four are kept. If none remain, the entry just before it, its title,
	 * is removed so no empty category shows. Example: six apps with the second installed keeps the
	 * first, third, fourth and fifth. Returns null for null or empty input.
	 */
	ArrayList filterInstalledApps(ArrayList apps) {
		if (apps != null && apps.size() > 0) {
			// This local list shadows the field, so appList itself is never changed here.
			ArrayList appList = new ArrayList();
			for (int i = 0; i < apps.size(); i++) {
				AppSection section = (AppSection) apps.get(i);
				if (section.title == null || section.title.equals("")) {
					if (section.apps != null && section.apps.size() > 0) {
						AppSection section2 = new AppSection();
						int validApps = 0;
						for (BoutiqueApp app : (ArrayList<BoutiqueApp>) section.apps) {
							if (!AppLauncher
									.isAppInstalled(context, app.info.packname)) {
								section2.apps.add(app);
								validApps++;
							}

							// 每个分类最多显示4个应用
							if (validApps == 4) {
								break;
							}
						}

						if (section2.apps != null && section2.apps.size() > 0) {
							appList.add(section2);
						} else {
							// 如果该分类所有应用都已经安装, 整个分类都删除掉
							appList.remove(appList.size() - 1);
							continue;
						}
					}
				} else {
					appList.add(section);
				}
			}
			return appList;
		}
		return null;
	}

	/**
	 * Counts selection entries whose value is 1; for example states of 1, 2 and 1 give a count of
	 * 2, the label gets "(2)" appended and the button is enabled. With no such entry the button is
	 * greyed and disabled.
	 */
	final void updateBatchButton() {
		if (adapter != null) {
			String batchDownloadButtonText = getString(ResString.batch_download);
			int count = 0;
			Set<Map.Entry<Long, Integer>> set = adapter.getSelectedStates().entrySet();
			Iterator<Map.Entry<Long, Integer>> iter = set.iterator();
			while (iter.hasNext()) {
				Map.Entry<Long, Integer> entry = iter.next();
				int temp = entry.getValue().intValue();
				// 1: 已选中待下载
				if (temp == 1) {
					count++;
				}
			}

			if (count > 0) {
				batchDownloadButtonText = batchDownloadButtonText + "("
						+ count
						+ ")";
				batchDownloadButton.setBackgroundResource(DrawableIds2.batch_button_enabled_bg);
				batchDownloadButton.setTextColor(getResources().getColor(
						android.R.color.white));
				batchDownloadButton.setEnabled(true);
			} else {
				batchDownloadButton.setBackgroundResource(DrawableIds2.batch_button_disabled_bg);
				batchDownloadButton.setTextColor(getResources().getColor(
						ColorIds.batch_button_disabled_text));
				batchDownloadButton.setEnabled(false);
			}
			batchDownloadButton.setText(batchDownloadButtonText);
		}
	}

	private void registerDownloadReceiver() {
		downloadReceiver = new DownloadReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Action_Download");
		registerReceiver(downloadReceiver, intentFilter);
	}

	private void registerPackageReceiver() {
		packageReceiver = new PackageAddedReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// ACTION_PACKAGE_ADDED broadcasts carry a package: URI, so the filter needs this scheme to
		// match them.
		intentFilter.addDataScheme("package");
		registerReceiver(packageReceiver, intentFilter);
	}

	/**
	 * Matches apps whose appid string equals the task id written in decimal and copies the task's
	 * state and progress into them. The list is redrawn only when the matching row lies between
	 * the first and last visible positions. The break leaves only that section's loop, so later
	 * sections are still searched.
	 */
	void updateTaskState(DownloadTask task) {
		if (task != null && adapter != null) {

			int from = listView.getFirstVisiblePosition();
			int to = listView.getLastVisiblePosition();
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				AppSection appSection = (AppSection) adapter.getItem(i);
				if (appSection.title == null || appSection.title.equals("")) {
					Iterator<BoutiqueApp> apps = appSection.apps.iterator();
					while (apps.hasNext()) {
						BoutiqueApp app = apps.next();
						if (app != null && app.info != null && app.info.appid != null
								&& app.info.appid.equals("" + task.getTaskId())) {
							app.downloadState.state = (task.getState());
							app.downloadState.alreadyDownloadPercent =
								task.getProgress();

							if (i >= from && i <= to) {
								adapter.notifyDataSetChanged();
							}

							break;
						}
					}
				}
			}
		}
	}

	/**
	 * For every selected id, scans all untitled sections for the app with that id. If a task with
	 * its package name already exists, its state becomes 0 and a toast is shown. Otherwise its
	 * state becomes 2, the click is reported to both statistics services, and a task is added and
	 * started. Message 1004 then refreshes the button and list from the new states.
	 */
	private void startBatchDownload() {
		if (adapter != null && adapter.getSelectedStates() != null) {
			ArrayList mIds = adapter.getSelectedIds();
			HashMap mStates = adapter.getSelectedStates();
			Iterator idList = mIds.iterator();
			while (idList.hasNext()) {
				Long appId = (Long) idList.next();
				int scrollListCount = adapter.getCount();
				AppSection section;
				for (int i = 0; i < scrollListCount; i++) {
					section = (AppSection) adapter.getItem(i);
					if (section.title == null || section.title.equals("")) {
						Iterator itemsID = section.apps.iterator();
						while (itemsID.hasNext()) {
							BoutiqueApp currentItem = (BoutiqueApp) itemsID.next();
							if (currentItem != null && currentItem.info != null
									&& currentItem.info.appid != null) {
								BoutiqueApp.BoutiqueAppInfo jsoAppInfo = currentItem.info;
								if (jsoAppInfo != null
										&& jsoAppInfo.appid.equals(appId + "")) {
									if (isPackageDownloading(jsoAppInfo.packname)) {
										mStates.put(appId, 0);
										String errorTips = jsoAppInfo.name
												+ getString(ResString.already_downloading_suffix);
										Toast.makeText(this, errorTips, 1000)
												.show();
										break;
									} else {
										mStates.put(appId, 2);
										AdStatisticsManager.getInstance(context).upload(23,
												String.valueOf(currentItem.info.appid),
												"a000",
												1,
												AppUtils.getStatisticsParam(context),
												"7",
												String.valueOf(currentItem.typeid),
												currentItem.info.index);

										ClickReporter.reportClick(context,
												String.valueOf(currentItem.info.appid),
												"a000",
												"7",
												String.valueOf(currentItem.typeid),
												currentItem.info.packname,
												currentItem.info.index);
										String packages = jsoAppInfo.packname;
										String versions = jsoAppInfo.version;
										String names = jsoAppInfo.name;
										String urls = jsoAppInfo.downloadurl;
										// For package "pkg" and version "3" this gives the
										// download directory plus "pkg_3.apk".
										String saveAs = GoStoreDownloader.DOWNLOAD_DIR
												+ packages + "_" + versions
												+ ".apk";
										File file = new File(saveAs);
										// Any file left at the target path is deleted so the new
										// download starts from an empty file.
										if (file.exists()) {
											file.delete();
										}
										try {
											// A task is created only while the service is bound
											// and has no task for this id yet; addTask returning
											// -1 means nothing is started.
											if (downloadService != null
													&& downloadService.getTask(appId) == null) {
												final DownloadTask task = new DownloadTask(
														appId, urls, names, saveAs,
														packages,
														101,
														jsoAppInfo.icon, 2);
												long taskId = downloadService.addTask(task);
												if (taskId != -1) {
													downloadService.addNamedTask(
															taskId,
															AppDownloadListener.class.getName());
													downloadService.startTask(taskId);
												}
											}
										} catch (RemoteException e) {
											e.printStackTrace();
										}
									}
								}
							}
						}
					}
				}
			}

			handler.sendEmptyMessage(1004);
		}
	}

	/**
	 * Matches by task description against the package name; returns false when the service is
	 * unbound or the remote call fails.
	 */
	private boolean isPackageDownloading(String packageName) {
		if (downloadService == null) {
			return false;
		}
		try {
			Iterator iter = ((ArrayList) downloadService.getAllTasks()).iterator();
			while (iter.hasNext()) {
				DownloadTask task = (DownloadTask) iter.next();
				if (task.getDescription().equals(
						packageName)) {
					return true;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Closing records entrance 6, opens the management screen and finishes this one.
		if (v == closeButton) {
			StatisticsManager.getInstance().recordEntrance(this, 6);
			AppsManagementActivity
					.startAppsManagement(this, 5, false);
			this.finish();
		} else if (v == downloadButton) {
			Intent intent = new Intent(this, AppsDownloadActivity.class);
			startActivity(intent);
		} else if (v == manageButton) {
			// The manage button only opens the management screen when a channel config is
			// available.
			ChannelConfig channelConfig = GOLauncherConfig.getInstance(context)
					.getChannelConfig();
			if (channelConfig != null) {
				StatisticsManager.getInstance().recordEntrance(this, 6);
				AppsManagementActivity
						.startAppsManagement(this, 5,
								false);
			}
		} else if (v == batchDownloadButton) {
			if (adapter != null) {
				// The button is disabled before the downloads start, and the 1004 message sent at
				// the end sets it again from the selection states.
				if (!NetworkCodeUtils.isExternalStorageMounted()) {
					Toast.makeText(this, getString(ResString.sdcard_unavailable),
							Toast.LENGTH_SHORT).show();
				} else {
					batchDownloadButton.setBackgroundResource(DrawableIds2.batch_button_disabled_bg);
					batchDownloadButton.setEnabled(false);
					startBatchDownload();
				}
			} else {
				Toast.makeText(this, getString(ResString.no_data_tip), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Keeps the pinned header in step with the first visible row.
		if (view instanceof PinnedHeaderListView) {
			PinnedHeaderListView listView = (PinnedHeaderListView) view;
			listView.updatePinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts on key release and consumes the event; on entrance 1001 it also ends the whole
		// process after finishing.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			finish();
			if (entrance == 1001) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

}
