/*
 * Lists download tasks in a pinned-header list split into three lists: active tasks, APK tasks
 * from the service's full list, and the APK tasks found installed. On inflation it takes the
 * service from the hosting activity, loads the lists and builds the adapter. refresh reloads the
 * lists and hands them to the adapter, while updateTask copies progress fields of one task into
 * the adapter's matching item. The back and delete buttons post messages 1 and 2, and a long press
 * also posts 2.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.PinnedHeaderListView;
import com.evrotia.go.gomarket.core.appgame.base.utils.EmptyViewHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.util.ApkFileChecker;
import com.evrotia.go.gomarket.core.utils.AppLauncher;
import com.evrotia.res.DimenRes;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;

import java.util.ArrayList;
import java.util.Iterator;

public class DownloadControllView extends RelativeLayout implements View.OnClickListener, 
                                                           AbsListView.OnScrollListener,
                                                           AdapterView.OnItemLongClickListener {
	private DownloadService2 downloadService = null;
	private Handler handler = null;

	private PinnedHeaderListView listView;
	private EmptyViewHelper emptyHelper = null;
	/**
	 * loadTasks replaces the downloading and completed lists with new objects, so the adapter sees
	 * new contents only through updateTasks.
	 */
	private ArrayList downloadingList = new ArrayList();
	private ArrayList completedList = new ArrayList();
	private ArrayList installedList = new ArrayList();
	private DownloadListAdapter adapter = null;

	private ImageButton backButton;
	private ImageButton deleteButton;
	private View.OnClickListener clickListener = new ManageClickListener(this);

	public DownloadControllView(Context context) {
		super(context);
	}

	public DownloadControllView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DownloadControllView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// If the activity has no service yet, the reference is null and loadTasks leaves all three
		// lists empty.
		bindDownloadService();
		// listView is looked up before loadTasks and refreshEmptyState because refreshEmptyState
		// changes its visibility.
		listView = (PinnedHeaderListView) findViewById(IdRes.control_list);
		listView.setOnScrollListener(this);
		listView.setOnItemLongClickListener(this);
		backButton = (ImageButton) findViewById(IdRes.back_button);
		backButton.setOnClickListener(this);
		deleteButton = (ImageButton) findViewById(IdRes.delete_button);
		deleteButton.setOnClickListener(this);
		loadTasks();
		refreshEmptyState();
		adapter = new DownloadListAdapter(getContext(), downloadingList, completedList, installedList);
		adapter.setDownloadService(downloadService);
		listView.setAdapter(adapter);
		addHeaderView();
	}

	private void addHeaderView() {
		View headerView = LayoutInflater.from(getContext()).inflate(
				LayoutIds2.pinned_header, listView, false);
		TextView tv = (TextView) headerView.findViewById(IdRes.header_text);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int pSize = getContext().getResources().getDimensionPixelSize(
				DimenRes.header_padding);
		// The left padding is three times the others; for example, a header padding of 10 px gives
		// padding of 30, 10, 0 and 10.
		tv.setPadding(pSize * 3, pSize, 0, pSize);
		tv.setLayoutParams(params);
		listView.setPinnedHeader(headerView);
	}

	private void bindDownloadService() {
		downloadService = ((AppsDownloadActivity) getContext()).getDownloadService();
	}

	private void refreshEmptyState() {
		if (emptyHelper == null) {
			LinearLayout emptyView = (LinearLayout) findViewById(IdRes.empty_tip);
			emptyHelper = new EmptyViewHelper(emptyView);
		}
		// The empty tip replaces the list only when all three lists are empty; otherwise the list
		// shows and the tip and its container are hidden.
		if (downloadingList != null && downloadingList.size() <= 0
				&& completedList != null && completedList.size() <= 0
				&& installedList != null && installedList.size() <= 0) {
			listView.setVisibility(View.INVISIBLE);
			emptyHelper.showTip(clickListener, 4);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyHelper.hideTip();
			emptyHelper.hideContainer();
		}
	}

	private void loadTasks() {
		DownloadService2 service = downloadService;
		try {
			if (service != null) {
				downloadingList.clear();
				completedList.clear();
				// Active tasks are taken as they are, while the full task list is then filtered in
				// place by the loop below.
				downloadingList = (ArrayList) downloadService.getActiveTasks();
				completedList = (ArrayList) downloadService.getAllTasks();
				installedList.clear();
				Iterator iter = completedList.iterator();
				ArrayList installedPkgs = (ArrayList) downloadService.getFinishedTasks();
				// keep only APK tasks; installed ones move to their own list
				while (iter.hasNext()) {
					DownloadTask task = (DownloadTask) iter.next();
					String fileName = task.getFileName();
					if (ApkFileChecker.isApkFile(fileName)) {
						String packageName = task.getDescription();
						if (isPackageInstalled(packageName)
								&& installedPkgs.contains(packageName)) {
							installedList.add(task);
							iter.remove();
						}
					} else {
						iter.remove();
					}
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	private boolean isPackageInstalled(String pkgName) {
		return AppLauncher.isAppInstalled(getContext(), pkgName);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			handler.sendEmptyMessage(1);
		} else if (v == deleteButton) {
			handler.sendEmptyMessage(2);
		}
	}

	public void updateTask(DownloadTask task) {
		// The visible range is read first so that only a change to an on-screen row triggers a
		// redraw.
		int firstVisibleIndex = listView.getFirstVisiblePosition();
		int lastVisibleIndex = listView.getLastVisiblePosition();
		// States 5 and 6 rebuild all three lists; the other listed states copy fields into the
		// matching adapter item; any other state is ignored.
		switch (task.getState()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 7:
		case 8: {
			int count = adapter.getCount();
			// Linear scan by task id that stops at the first match. Example: if rows 3 to 10 are
			// visible and the match sits at row 12, the item is updated without notifying the
			// adapter and shows the change when that row is next drawn.
			for (int i = 0; i < count; i++) {
				DownloadTask pushTask = (DownloadTask) adapter.getItem(i);
				if (pushTask.getTaskId() == task.getTaskId()) {
					pushTask.setProgress(task.getProgress());
					pushTask.setDownloadedBytes(task.getDownloadedBytes());
					pushTask.setUpdateTime(task.getUpdateTime());
					pushTask.setState(task.getState());
					if (i >= firstVisibleIndex && i <= lastVisibleIndex) {
						adapter.notifyDataSetChanged();
					}
					break;
				}
			}
			break;
		}
		case 5: 
		case 6:
			refresh();
			break;
		default:
			break;
		}
	}

	/**
	 * Lists are reloaded before the empty check and before the adapter gets them.
	 */
	public void refresh() {
		loadTasks();
		refreshEmptyState();
		adapter.updateTasks(downloadingList, completedList, installedList);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			PinnedHeaderListView listView = (PinnedHeaderListView) view;
			// Keeps the pinned header in step with the first visible row.
			listView.updatePinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A long press on any row switches to delete mode; returning true consumes the event.
		if (handler != null)
			handler.sendEmptyMessage(2);
		return true;
	}
}
