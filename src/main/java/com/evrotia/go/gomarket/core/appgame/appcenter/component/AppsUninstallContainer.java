/*
 * A layout-inflated panel for choosing installed apps and confirming their removal, which looks up
 * its child views only once inflation has finished. It asks AppListManager for the app list,
 * registering dataListener, and fills MyAppsView with any result returned at once. A select icon
 * shows one of three mode images chosen by setMode, and applyMode turns the stored mode into
 * selecting or clearing every row. showConfirmDialog builds an OK/Cancel dialog whose listeners
 * receive this container. Depending on selectionMode, onConfirm either sends one message per
 * selected package and resets the view, or starts an UninstallTask under a progress dialog.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppListManager;
import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppListResult;
import com.evrotia.go.gomarket.core.appgame.appcenter.manager.ResultListener;
import com.evrotia.go.gomarket.core.utils.ProgressDialogs;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.ResString;

import java.util.ArrayList;
import java.util.List;

public class AppsUninstallContainer extends LinearLayout{
	
	Context context = null;
	private AppListManager manager;
	
	MyAppsView appsView = null;
	TextView titleText = null;
	private ImageView iconView = null;
	Button primaryButton = null;
	private Button secondaryButton = null;
	String hintText = "";
	/**
	 * Holds 0, 1 or 2 as last set by setMode; resetView returns it to 0.
	 */
	private int mode = 0;
	
	/**
	 * Picks onConfirm's path: false sends a message per selected package immediately, while true
	 * runs UninstallTask behind a progress dialog.
	 */
	public boolean selectionMode = false;
	
	private ProgressDialog progressDialog = null;
	
	/**
	 * Only the XML constructor exists, so this view is built by inflation, and the manager is
	 * fetched here before onFinishInflate needs it.
	 */
	public AppsUninstallContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.manager = AppListManager.getInstance(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views exist only after inflation completes, so the findViewById lookups in
		// initViews must wait until this point.
		initViews();
	}
	
	private void initViews() {
		titleText = (TextView) this.findViewById(IdRes.uninstall_title);
		hintText = context.getString(ResString.uninstall_hint);
		iconView = (ImageView) this.findViewById(IdRes.uninstall_select_icon);
		setMode(0);
		iconView.setOnClickListener(new UninstallButtonListener(this));
		
		appsView = (MyAppsView) this.findViewById(IdRes.uninstall_apps_view);
		appsView.setOrderType(0);
		appsView.setSelectedTab(1);
		// handler and dataListener are field initializers, so both are set before this runs.
		appsView.setHandler(handler);
		appsView.initAdapter();
		appsView.setSaveEnabled(false);
		
		primaryButton = (Button) this.findViewById(IdRes.uninstall_primary_button);
		primaryButton.setOnClickListener(new UninstallStatClickListener(this));
		
		secondaryButton = (Button) this.findViewById(IdRes.uninstall_secondary_button);
		secondaryButton.setOnClickListener(new UninstallCancelListener(this));
		
		// A null result leaves the apps view unfilled at this point; otherwise the header is
		// refreshed before the data is set.
		AppListResult result = this.manager.getAppList(dataListener);
		if (result != null) {
			appsView.refreshHeader();
			appsView.setAppData(result);
		}
		
		// resetView runs last, so the view starts with the default title, mode 0 and a disabled
		// primary button.
		resetView();
	}

	// Mode 0 and 1 select everything on apply, mode 2 clears the selection
	final void setMode(int mode) {
		// Any value outside 0 to 2 matches no case and leaves both the icon and the mode
		// unchanged.
		switch (mode) {
			case 0: {
				iconView.setImageResource(DrawableIds2.select_none_icon);
				this.mode = 0;
			} break;
			case 1: {
				iconView.setImageResource(DrawableIds2.select_partial_icon);
				this.mode = 1;
			} break;
			case 2: {
				iconView.setImageResource(DrawableIds2.select_all_icon);
				this.mode = 2;
			} break;
		}
	}

	public void reportOpen() {
		AppsManagementActivity.sendMessage(this, 26001,
				13016, 0, null, null);
	}
	
	final void applyMode () {
		switch (mode) {
			case 0: {
				appsView.setSelectAll(true);
			} break;
			case 1: {
				appsView.setSelectAll(true);
			} break;
			case 2: {
				appsView.setSelectAll(false);
			} break;
		}
	}
	
	public void setSelectionMode(boolean enable) {
		this.selectionMode = enable;
	}
	
	final void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(ResString.uninstall_dialog_title));
		builder.setMessage(context.getString(ResString.uninstall_dialog_message));
		builder.setPositiveButton(context.getString(ResString.dialog_ok),
				new ConfirmListener(this));
		builder.setNegativeButton(context.getString(ResString.dialog_cancel),
				new CancelListener(this));
		builder.show();
	}
	
	final void onConfirm() {
		if (!selectionMode) {
			Toast.makeText(context, context.getString(ResString.uninstall_toast), Toast.LENGTH_SHORT).show();
			// The selected names are captured before setSelectAll(false) clears the selection, and
			// one message follows per name: two selected packages give two messages with code
			// 13012.
			ArrayList<String> items = appsView.getSelectedItems();
			appsView.setSelectAll(false);
			for (String packageName : items) {
				AppsManagementActivity.sendMessage(this, 26001,
						13012, 0, packageName, null);
			}
			// onDataChanged ignores its argument and only calls resetView, so passing null is
			// fine.
			onDataChanged(null);
			titleText.setText(context.getString(ResString.uninstall_title_default));
		} else {
			showProgress();
			startUninstall();
		}
	}
	
	private void resetView() {
		titleText.setText(context.getString(ResString.uninstall_title_default));
		setMode(0);
		primaryButton.setTextColor(Color.parseColor("#7B7B7B"));
		primaryButton.setEnabled(false);
		primaryButton.setBackgroundResource(DrawableIds2.button_disabled_bg);
	}
	
	private void showProgress() {
		progressDialog = ProgressDialogs.showProgress(context, null,
				context.getString(ResString.uninstall_progress_message), true);
	}
	
	final void dismissProgress() {
		if (progressDialog != null) {
			// The cast expects the dialog created by ProgressDialogs.showProgress. Any exception
			// is printed and the field is still cleared, so a second call does nothing.
			try {
				((ProgressDialogs)progressDialog).release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}
	
	private Handler handler = new UninstallProgressHandler(this);
	
	private UninstallTask uninstallTask;
	
	public void onDataChanged(List results) {
		resetView();
	}
	
	
	public void release() {

		// The listener is unregistered before the field is nulled so the manager drops this
		// container's listener. After release, context and appsView are null.
		if (manager != null) {
			manager.removeListener(dataListener);
			dataListener = null;
		}
		if (context != null) {
			context = null;
		}
		if (appsView != null) {
			appsView.clearViews();
			appsView.setAdapter(null);
			appsView = null;
		}
	}
	
	private void startUninstall() {
		if (appsView != null) {
			appsView.refreshHeader();
		}
		// A new task starts only when none exists or the last one is not RUNNING. A call while one
		// is running just refreshes the header.
		if (uninstallTask == null || uninstallTask.getStatus() != UninstallTask.Status.RUNNING) {
			uninstallTask = new UninstallTask(this);
			uninstallTask.execute();
		}
	}

	private ResultListener dataListener = new UninstallLoadListener(this);

}
