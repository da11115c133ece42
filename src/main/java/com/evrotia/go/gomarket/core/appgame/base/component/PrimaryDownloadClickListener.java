/*
 * Handles a download or update click on the host detail view once the DownloadModeClickListener
 * base resolves which download mode was chosen. It copies the package and app ids onto the host.
 * For download type 1 it swaps the button row for the progress layout and posts a message to the
 * host's callback handler. It then uploads ad statistics and a click report, and finally calls
 * showUnavailable.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Message;
import android.view.View;

import com.sytadex.statistics.ad.AdStatisticsManager;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.appgame.base.utils.DownloadModeClickListener;
import com.evrotia.go.gomarket.core.statistics.ClickReporter;

/**
 * Both dialog choices do the same work and differ only in the flag passed to showUnavailable.
 * The download button sends message 226 and reports "a000"; the update button sends 227 and
 * reports "d000".
 */
class PrimaryDownloadClickListener extends DownloadModeClickListener {

	final AppDetailView host;

	private final int mWhat;

	private final String mEntrance;

	/**
	 * This constructor uses the download-button pair (226, "a000"); the three-argument form lets a
	 * caller supply the update-button pair.
	 */
	PrimaryDownloadClickListener(AppDetailView view) {
		this(view, 226, "a000");
	}

	PrimaryDownloadClickListener(AppDetailView view, int what, String entrance) {
		this.host = view;
		mWhat = what;
		mEntrance = entrance;
	}

	@Override
	public void onInternalDownload(View view) {
		startDownload(false);
	}

	@Override
	public void onSystemDownload(View view) {
		startDownload(true);
	}

	/**
	 * negative is true for the system-download choice and false for the internal one, and only
	 * showUnavailable reads it.
	 */
	private void startDownload(boolean negative) {
		host.mPkgName = host.mAppDetail.mPkgName;
		host.mPageId = host.mAppDetail.mAppId;
		if (host.mAppDetail.mDownloadType == 1) {
			host.mPriceText.setVisibility(View.INVISIBLE);
			host.mButtonLayout.setVisibility(View.INVISIBLE);
			host.mPriceText.setVisibility(View.INVISIBLE);
			host.mProgressLayout.setVisibility(View.VISIBLE);
			// With no callback handler the progress layout still shows, but no message is sent.
			if (host.mCallbackHandler != null) {
				Message msg = host.mCallbackHandler.obtainMessage();
				msg.what = mWhat;
				msg.obj = host.mAppDetail;
				host.mCallbackHandler.sendMessage(msg);
			}
		}
		// Statistics and the click report are sent for every download type, not only type 1.
		AdStatisticsManager.getInstance(host.mContext).upload(23,
				String.valueOf(host.mAppDetail.mAppId), mEntrance, 1, AppUtils.getStatisticsInfo(host.mContext),
				"7", String.valueOf(host.mSourceName),
				88);
		ClickReporter
				.reportClick(host.mContext, String.valueOf(host.mAppDetail.mAppId), mEntrance, "7",
						String.valueOf(host.mSourceName), host.mAppDetail.mPkgName,
						88);
		host.showUnavailable(host.mContext, host.mAppDetail, negative);
	}

}
