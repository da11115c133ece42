/*
 * Chooses how a download starts on each click by reading MODE from the private WrapOnClickListener
 * preferences. A value of 1 calls onInternalDownload and 2 calls onSystemDownload. Any other
 * value, including the default 0, shows a dialog built in code. That dialog's remember row,
 * internal button and system button each get a helper listener constructed with this instance.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.res.DrawableIds2;
import com.evrotia.res.ResString;

/**
 * 下载按钮的点击：按记住的下载方式（配置"WrapOnClickListener"的MODE：1 内置下载，2 系统下载）
 * 执行；还没选过时先弹框询问，可勾选"记住"。
 */
public abstract class DownloadModeClickListener implements View.OnClickListener {

	/**
	 * The most recently shown choice dialog, replaced each time showDialog runs.
	 */
	Dialog dialog;

	/**
	 * Whether remember is ticked; it is reset to false each time the dialog opens, matching the
	 * unticked image the dialog starts with.
	 */
	boolean modeSelected = false;

	/** 用内置下载器下载 */
	public abstract void onInternalDownload(View view);

	/** 交给系统下载 */
	public abstract void onSystemDownload(View view);

	@Override
	public void onClick(View view) {
		Context context = view.getContext();
		// The mode is read on every click, so a saved mode takes effect on the next click.
		int mode = context.getSharedPreferences("WrapOnClickListener", Context.MODE_PRIVATE).getInt("MODE", 0);
		if (mode == 1) {
			onInternalDownload(view);
		} else if (mode == 2) {
			onSystemDownload(view);
		} else {
			showDialog(context, view);
		}
	}

	/**
	 * 选了内置下载
	 */
	void confirm(View view) {
		onInternalDownload(view);
	}

	private void showDialog(Context context, View view) {
		modeSelected = false;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = new LinearLayout(context);
		ImageView checkbox = new ImageView(context);
		checkbox.setImageResource(DrawableIds2.checkboxOff);
		TextView remember = new TextView(context);
		remember.setText(ResString.modeRemember);
		row.addView(checkbox);
		row.addView(remember);
		// The whole row toggles, not just the image, and the helper is given the checkbox so it
		// can change the image.
		row.setOnClickListener(new ToggleClickListener(this, checkbox));
		Button internal = new Button(context);
		internal.setText(ResString.modeInternal);
		// The clicked view is passed along so the internal download can start from it.
		internal.setOnClickListener(new ConfirmClickListener(this, context, view));
		Button system = new Button(context);
		system.setText(ResString.modeSystem);
		system.setOnClickListener(new ModeToastClickListener(this, context));
		layout.addView(row);
		layout.addView(internal);
		layout.addView(system);
		dialog = new Dialog(context);
		dialog.setContentView(layout);
		dialog.show();
	}
}
