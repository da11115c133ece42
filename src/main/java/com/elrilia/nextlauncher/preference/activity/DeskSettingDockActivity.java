/*
 * Edits three dock settings: line count, looping and hiding. initData snapshots the stored values
 * as originals and copies them into working fields. onSettingChanged and the dialogs update the
 * working fields, and saveSettings, reached from the base onStop, writes only the fields that
 * differ and then makes the working values the new originals. initViews must run before initData
 * because initData writes into the views.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.nextlauncher.pref.screen.ScreenSettings;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemBaseView;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemCheckBoxView;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemListView;

public class DeskSettingDockActivity extends DeskSettingBaseActivity {
	private PreferenceDataManager application;
	private ScreenSettings settings3;

	/**
	 * The count row, its original and working values, and the reusable count dialog are
	 * package-visible, unlike the loop and hide fields.
	 */
	DeskSettingItemBaseView countItem;
	int originalCount;
	int countValue;
	DockLineDialog countDialog;

	private DeskSettingItemCheckBoxView loopItem;
	private boolean originalLoop;
	private boolean loopValue;

	private DeskSettingItemCheckBoxView hideItem;
	private boolean originalHide;
	private boolean hideValue;

	/**
	 * 重写Activity的onCreate（）
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desk_setting_visual_view);
		initViews();
		initData();
	}

	/**
	 * 重写onStart（）
	 * 
	 */
	@Override
	protected void onStart() {
		super.onStart();
		updateView();
	}

	/**
	 * 初始化界面组件并注册监听
	 * 
	 */
	@Override
	protected void initViews() {
		countItem = (DeskSettingItemBaseView) findViewById(R.id.setting_dock_count);
		countItem.setOnClickListener(this);

		loopItem = (DeskSettingItemCheckBoxView) findViewById(R.id.setting_dock_loop);
		loopItem.setListener(this);

		hideItem = (DeskSettingItemCheckBoxView) findViewById(R.id.setting_dock_hide);
		hideItem.setListener(this);

	}

	/**
	 * 读取设置并显示
	 * 
	 */
	@Override
	protected void initData() {

		application = LauncherApplication.getDataManager();
		settings3 = application.getScreenSettings();

		originalCount = settings3.getDockLineCount();
		originalLoop = settings3.isDockLoop();
		originalHide = settings3.isHideDock();

		countValue = originalCount;
		loopValue = originalLoop;
		hideValue = originalHide;

		countItem.setSummary(String.valueOf(originalCount));
		loopItem.setChecked(originalLoop);
		hideItem.setChecked(originalHide);
	}

	private void updateView() {
	}

	/**
	 * 组件点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_dock_count:
			showCountDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * <br>
	 * 功能简述: 获取指定页最小的格子数 <br>
	 * 
	 * @param page
	 * @return
	 */
	final int pageToCount(int page) {
		// Smallest count for a page: page 1 gives 0 and page 7 gives 60.
		return (page - 1) * 10;
	}

	/**
	 * <br>
	 * 功能简述: 通过格子数获取页 <br>
	 * 
	 * @param count
	 */
	final int countToPage(int count) {
		// Inverse of pageToCount: counts 0-9 give page 1 and 25 gives page 3.
		return (count / 10 + 1);
	}

	// 取整到10的倍数，向下时再加10，且不超过第7页的格子数
	int alignCount(int iconNumPerLine, boolean upDirection) {
		// Rounds down to a multiple of 10, so 23 becomes 20. Going down adds 10 and caps at
		// pageToCount(7)=60: 23 becomes 30, and 65 becomes 70, which is capped to 60. Going up is
		// not capped, so 65 becomes 60.
		int destValue = (iconNumPerLine / 10) * 10;
		if (!upDirection) {
			destValue += 10;
			destValue = Math.min(destValue, pageToCount(7));
		}
		return destValue;
	}

	/**
	 * <br>
	 * 功能简述: 保存用户操作 <br>
	 * 功能详细描述: 记录用户对各设置项的修改 <br>
	 * 
	 * @param item
	 * @param value
	 * @return
	 */
	@Override
	public boolean onSettingChanged(final DeskSettingItemBaseView item, Object value) {

		String changeValue = value.toString();
		switch (item.getId()) {
		case R.id.setting_dock_count:

			String oldCount = String.valueOf(originalCount);
			// The values are compared as strings, character by character. With an original of "2",
			// "1" gives c<0 and opens the confirmation, while "3" is stored directly.
			int c = changeValue.compareTo(oldCount);
			if (c != 0) {
				if (c < 0) {
					// The smaller value is not stored here; the dialog's buttons receive the new
					// and old strings.
					showChangeCountDialog(oldCount, changeValue);
				} else {
					countValue = Integer.parseInt(changeValue);
				}
			} else {
				countValue = originalCount;
			}
			break;

		case R.id.setting_dock_loop:
			// Checkbox rows deliver a Boolean; the value is only remembered until saveSettings.
			loopValue = (Boolean) value;
			break;

		case R.id.setting_dock_hide:
			hideValue = (Boolean) value;
			if (hideValue) {
				// The tip appears only when hiding is switched on, not when it is switched off.
				showHideDockTips();
			}
			break;

		default:
			break;
		}
		//取消展开
		if (item instanceof DeskSettingItemListView) {
			((DeskSettingItemListView) item).dismissDialog();
		}
		return true;
	}

	/**
	 * 点击后弹出对话框
	 */
	private void showCountDialog() {
		// Created once and reused, and it cannot be dismissed with the back key. refreshValue runs
		// before every show, and the isShowing check prevents showing it twice.
		if (countDialog == null) {
			countDialog = new DockDialog(this, this);
			countDialog.setCancelable(false);
		}
		countDialog.refreshValue();

		if (!countDialog.isShowing()) {
			countDialog.show();
		}
	}

	/**
	 * 保存配置
	 */
	@Override
	public void saveSettings() {
		// Only changed fields are written to ScreenSettings.
		if (originalCount != countValue) {
			settings3.setDockLineCount(countValue);
		}

		if (originalLoop != loopValue) {
			settings3.setDockLoop(loopValue);
		}

		if (originalHide != hideValue) {
			settings3.setHideDock(hideValue, true);
		}

		// Making the working values the new originals keeps a later onStop from rewriting values
		// that have not changed.
		originalCount = countValue;
		originalLoop = loopValue;
		originalHide = hideValue;
	}

	/**
	 * 更改dock条数提示的Dialog
	 * 
	 * @param oldC
	 * @param newC
	 */
	void showChangeCountDialog(String oldC, String newC) {
		Resources res = getResources();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(0);
		builder.setTitle(res.getString(R.string.dock_line_count));
		// The dialog cannot be cancelled, so the user must choose one of the two buttons, which
		// receive the new and old counts.
		builder.setCancelable(false);
		String message = res.getString(R.string.dock_tips_change_count);
		String ok = res.getString(R.string.ok);
		String toHomeLauncher = res.getString(R.string.cancel);
		builder.setMessage(message);
		builder.setPositiveButton(ok, new SelectDockSizeListener(this, newC));
		builder.setNegativeButton(toHomeLauncher, new ResetDockSizeListener(this, oldC));
		builder.show();
	}

	/**
	 * 更改dock隐藏提示的Dialog
	 */
	private void showHideDockTips() {
		Resources res = getResources();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(0);
		builder.setTitle(res.getString(R.string.dock_hide));
		// Informational only: it can be cancelled, and OK just closes it.
		builder.setCancelable(true);
		String message = res.getString(R.string.tips_hide_dock);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.ok, null);
		builder.show();
	}

}
