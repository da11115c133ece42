/*
 * Delete screen for download tasks. It loads the same three lists as the control view from the
 * service the activity holds and shows them through an adapter that keeps a map from task id to
 * checked flag. Row taps and the select-all button flip those flags, and updateButtons then
 * recomputes the count label, the confirm button state and the select-all icon from the adapter.
 * Confirm opens a dialog built here whose buttons get listeners constructed with this view. Cancel
 * posts message 3 to return to control mode.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.PinnedHeaderListView;
import com.evrotia.go.gomarket.core.appgame.base.utils.EmptyViewHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.util.ApkFileChecker;
import com.evrotia.go.gomarket.core.utils.AppLauncher;
import com.evrotia.res.ColorIds;
import com.evrotia.res.DimenRes;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;
import com.evrotia.res.ResStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DownloadDeleteView extends RelativeLayout implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * These fields are package-visible, so the listener classes constructed with this view in
	 * buildDialogView can reach them.
	 */
	Handler handler = null;

	private ImageView selectAllButton = null;
	private TextView countText = null;
	private Button confirmButton = null;
	private Button cancelButton = null;

	private PinnedHeaderListView listView = null;

	DownloadService2 downloadService = null;
	private EmptyViewHelper emptyHelper = null;

	ArrayList<DownloadTask> downloadingList = new ArrayList<DownloadTask>();
	ArrayList<DownloadTask> completedList = new ArrayList<DownloadTask>();
	ArrayList<DownloadTask> installedList = new ArrayList<DownloadTask>();
	DownloadAdapter adapter = null;
	boolean checkEnabled = true;

	/**
	 * Holds the last confirm dialog; each confirm replaces it, and refresh dismisses it if it is
	 * still showing.
	 */
	Dialog confirmDialog = null;

	public DownloadDeleteView(Context context) {
		super(context);
	}

	public DownloadDeleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DownloadDeleteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindDownloadService();
		selectAllButton = (ImageView) findViewById(IdRes.select_all);
		selectAllButton.setOnClickListener(this);
		countText = (TextView) findViewById(IdRes.selected_count);
		confirmButton = (Button) findViewById(IdRes.delete_confirm);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(IdRes.delete_cancel);
		cancelButton.setOnClickListener(this);
		// listView must be found before refreshEmptyState, which hides it. updateButtons runs last
		// because it reads the adapter's checked count.
		listView = (PinnedHeaderListView) findViewById(IdRes.delete_list);
		loadTasks();
		refreshEmptyState();
		adapter = new DownloadAdapter(getContext(), downloadingList, completedList, installedList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		setupHeader();
		updateButtons();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	private void bindDownloadService() {
		downloadService = ((AppsDownloadActivity) getContext()).getDownloadService();
	}
	
	private void setupHeader() {
		View headerView = LayoutInflater.from(getContext()).inflate(
				LayoutIds2.pinned_header, listView, false);
		TextView tv = (TextView) headerView.findViewById(IdRes.header_text);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int pSize = getContext().getResources().getDimensionPixelSize(
				DimenRes.header_padding);
		// The left padding is triple the others; for example, a header padding of 8 px gives
		// padding of 24, 8, 0 and 8.
		tv.setPadding(pSize * 3, pSize, 0, pSize);
		tv.setLayoutParams(params);
		listView.setPinnedHeader(headerView);
	}

	/**
	 * Builds the same three-way split as the control view: active tasks, APK tasks not found
	 * installed, and APK tasks that are installed and in the service's finished list; non-APK
	 * tasks are dropped.
	 */
	private void loadTasks() {
		DownloadService2 service = downloadService;
		try {
			if (service != null) {
				downloadingList.clear();
				completedList.clear();
				downloadingList = (ArrayList) service.getActiveTasks();
				completedList = (ArrayList) service.getAllTasks();
				installedList.clear();
				Iterator iter = completedList.iterator();
				ArrayList installedPkgs = (ArrayList) service.getFinishedTasks();
				// keep only APK tasks; installed ones move to their own list
				while (iter.hasNext()) {
					DownloadTask task = (DownloadTask) iter.next();
					String fileName = task.getFileName();
					if (ApkFileChecker.isApkFile(fileName)) {
						String packageName = task.getDescription();
						if (AppLauncher.isAppInstalled(getContext(), packageName)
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

	private void refreshEmptyState() {
		if (emptyHelper == null) {
			LinearLayout emptyView = (LinearLayout) findViewById(IdRes.empty_tip);
			emptyHelper = new EmptyViewHelper(emptyView);
		}
		// The list is hidden and the tip shown, with no click action, only when all three lists
		// are empty; this runs at inflation and not from refresh.
		if (downloadingList != null && downloadingList.size() <= 0
				&& completedList != null && completedList.size() <= 0
				&& installedList != null && installedList.size() <= 0) {
			listView.setVisibility(View.INVISIBLE);
			emptyHelper.showTip(null, 4);
		}
	}

	public void updateTask(DownloadTask task) {
		// The visible range limits the redraw to changes on rows that are on screen.
		int firstVisibleIndex = listView.getFirstVisiblePosition();
		int lastVisibleIndex = listView.getLastVisiblePosition();
		// States 5 and 6 reload everything; the other listed states copy progress, byte count,
		// update time and state into the adapter item with the same task id; any other state is
		// ignored.
		switch (task.getState()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 7:
		case 8: {
			int count = adapter.getCount();
			// The scan stops at the first item whose id matches; a row outside the visible range
			// is updated without a redraw.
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
	 * An open confirm dialog is dismissed first, because its message shows the checked count from
	 * when it was built. The lists are then reloaded, handed to the adapter, and the buttons are
	 * recomputed.
	 */
	public void refresh() {
		if (confirmDialog != null && confirmDialog.isShowing())
			confirmDialog.dismiss();
		loadTasks();
		adapter.updateTasks(downloadingList, completedList, installedList);
		updateButtons();
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			if (handler != null)
				handler.sendEmptyMessage(3);
		} else if (v == selectAllButton) {
			// Select-all sets every flag to false when all are already true and to true otherwise.
			// Example: flags true, false, true become true, true, true; pressing again clears them
			// all. An empty map counts as all checked and changes nothing.
			if (adapter != null) {
				HashMap checkedMap = adapter.getCheckedMap();
				boolean allChecked = true;
				Iterator iter = checkedMap.values().iterator();
				while (iter.hasNext()) {
					if (!(Boolean) iter.next()) {
						allChecked = false;
						break;
					}
				}
				if (allChecked) {
					Iterator keyIter = checkedMap.keySet().iterator();
					while (keyIter.hasNext()) {
						// Putting a value for a key that already exists during keySet iteration
						// changes only the value, so the iteration is not disturbed.
						checkedMap.put((Long) keyIter.next(), false);
					}
					selectAllButton
							.setBackgroundResource(DrawableIds2.check_off);
				} else {
					Iterator keyIter = checkedMap.keySet().iterator();
					while (keyIter.hasNext()) {
						checkedMap.put((Long) keyIter.next(), true);
					}
					selectAllButton
							.setBackgroundResource(DrawableIds2.check_on);
				}
				adapter.notifyDataSetChanged();
				updateButtons();
			}
		} else if (v == confirmButton) {
			// With no task checked a toast is shown instead of the dialog.
			if (adapter != null && adapter.getCheckedCount() == 0) {
				Toast.makeText(getContext(),
						getContext().getString(ResString.no_task_selected), 1000).show();
			} else {
				View dialogView = buildDialogView();
				// Each confirm builds a new dialog and view, so the message count is current.
				confirmDialog = null;
				confirmDialog = new Dialog(getContext(), ResStyle.dialog);
				confirmDialog.setContentView(dialogView);
				confirmDialog.show();
			}
		}
	}

	private View buildDialogView() {
		View dialogView = LayoutInflater.from(getContext()).inflate(
				LayoutIds2.delete_confirm_dialog, null);
		RelativeLayout titleLayout = (RelativeLayout) dialogView
				.findViewById(IdRes.dialog_option_layout);
		TextView tv = (TextView) dialogView.findViewById(IdRes.dialog_message);
		String part1 = getContext().getString(ResString.delete_message_prefix);
		String part2 = getContext().getString(ResString.delete_message_suffix);
		// The message is the prefix, the checked count in red, then the suffix; for example, 3
		// checked tasks put a red "3" between the two strings.
		tv.setText(Html
				.fromHtml("<font color=#202020>"
						+ part1
						+ "</font><font color=#FF0000>"
						+ adapter.getCheckedCount()
						+ "</font><font color=#202020>" + part2 + "</font>"));
		ImageView subCheckBox = (ImageView) dialogView
				.findViewById(IdRes.dialog_option_check);
		// The option row gets a listener built with this view and the option's check image; the
		// dialog's confirm and cancel buttons get listeners built with this view.
		titleLayout.setOnClickListener(new SelectToggleListener(this, subCheckBox));
		Button confirmButton = (Button) dialogView.findViewById(IdRes.dialog_confirm);
		confirmButton.setOnClickListener(new DeleteConfirmListener(this));
		Button cancelButton = (Button) dialogView.findViewById(IdRes.dialog_cancel);
		cancelButton.setOnClickListener(new DismissListener(this));
		return dialogView;
	}

	/**
	 * With no adapter or no checked tasks, confirm shows its disabled look, loses its listener so
	 * taps do nothing, the label reads none selected and select-all shows off.
	 */
	public void updateButtons() {
		if (adapter == null || (adapter != null && adapter.getCheckedCount() == 0)) {
			confirmButton.setBackgroundResource(DrawableIds2.button_disabled);
			confirmButton.setTextColor(getContext().getResources().getColor(ColorIds.button_text_disabled));
			confirmButton.setOnClickListener(null);
			countText.setText(ResString.none_selected);
			selectAllButton.setBackgroundResource(DrawableIds2.check_off);
		} else {
			confirmButton.setBackgroundResource(DrawableIds2.button_enabled);
			confirmButton.setTextColor(getContext().getResources().getColor(ColorIds.button_text_enabled));
			confirmButton.setOnClickListener(this);
			// Otherwise confirm is restored and the label shows the formatted count.
			int count = adapter.getCheckedCount();
			String text = String.format(getContext().getString(
					ResString.selected_count_format), count);
			countText.setText(text);
			// Select-all shows on only when every tracked task is checked; for example, a map of 5
			// entries with 5 checked shows on, and with 3 checked shows off.
			if (adapter.getCheckedMap().size() == count && count != 0) {
				selectAllButton
						.setBackgroundResource(DrawableIds2.check_on);
			} else {
				selectAllButton
						.setBackgroundResource(DrawableIds2.check_off);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			PinnedHeaderListView listView = (PinnedHeaderListView) view;
			listView.updatePinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions outside the adapter are ignored.
		if (position < 0 || position >= adapter.getCount())
			return;
		DownloadTask pushTask = (DownloadTask) adapter.getItem(position);
		if (pushTask != null) {
			long taskId = pushTask.getTaskId();
			HashMap checkMap = adapter.getCheckedMap();
			// Only tasks that have an entry in the checked map are toggled. Each tap flips the
			// flag, redraws the list and recomputes the buttons.
			if (checkMap != null && checkMap.containsKey(taskId)) {
				boolean isChecked = (Boolean) checkMap.get(taskId);
				checkMap.put(taskId, !isChecked);
				adapter.notifyDataSetChanged();
				updateButtons();
			}
		}
	}
}
