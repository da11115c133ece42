/*
 * Holds the widgets of one DownloadListAdapter row and switches them between two layouts.
 * showInProgress shows size, percent and progress bar and hides the hint; showFinished hides those
 * three and shows the hint.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.gostore.base.component.SimpleImageView;

class DownloadItemHolder {
	SimpleImageView iconView; // 应用程序图标
	TextView nameView; // 应用程序名称
	TextView sizeView; // 下载大小 “下载中”
	TextView percentView; // 下载进度
	TextView hintView; // 提示信息，安装/已安装
	TextView dateView;
	ProgressBar progressBar; // 进度条
	Button deleteButton; // 删除图标
	RelativeLayout actionLayout; // 操作行
	final DownloadListAdapter manager;

	/**
	 * Every widget field must be assigned before either show method runs.
	 */
	DownloadItemHolder(DownloadListAdapter manager) {
		this.manager = manager;
	}

	public void showInProgress() {
		iconView.setVisibility(View.VISIBLE);
		// Clearing the bitmap stops a recycled row from showing the previous task's icon until the
		// new one loads.
		iconView.setImageBitmap(null);
		
		nameView.setVisibility(View.VISIBLE);
		sizeView.setVisibility(View.VISIBLE);
		percentView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);

		hintView.setVisibility(View.GONE);
		deleteButton.setVisibility(View.VISIBLE);
		dateView.setVisibility(View.VISIBLE);
		// Both states leave the delete button and the action row visible and clickable.
		deleteButton.setClickable(true);
		//设置actionLayout可点击
		actionLayout.setClickable(true);
	}

	public void showFinished() {
		iconView.setVisibility(View.VISIBLE);
		iconView.setImageBitmap(null);

		nameView.setVisibility(View.VISIBLE);
		sizeView.setVisibility(View.GONE);
		percentView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);

		hintView.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.VISIBLE);
		dateView.setVisibility(View.VISIBLE);
		deleteButton.setClickable(true);
		//设置actionLayout可点击
		actionLayout.setClickable(true);
	}
}
