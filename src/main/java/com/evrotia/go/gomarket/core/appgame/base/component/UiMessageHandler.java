/*
 * Turns download-state messages into UI changes on the host AppDetailView by switching on msg.what
 * from 201 to 207. Each case null-checks a set of host views first and does nothing if any is
 * missing. It then sets the button state, the progress layout and icons, and the host's
 * mDownloading flag. Cases 203 and 204 recompute the button state from the host's app detail
 * instead of fixing it.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evrotia.res.DrawableIds;
import com.evrotia.res.ResString;

class UiMessageHandler extends Handler {

	final AppDetailView host;

	UiMessageHandler(AppDetailView view) {
		this.host = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// Shows the waiting pause icon and the disabled download icon and makes both side
			// buttons unclickable; only case 206 makes them clickable again.
			case 201 :
				if (!(host.mDetailView == null || host.mPriceText == null || host.mProgressLayout == null || host.mPauseIcon == null || host.mDownloadIcon == null || host.mButtonLayout == null || host.mButtonIcon == null)) {
					host.setButtonState(3);
					host.mProgressLayout.setVisibility(View.VISIBLE);
					host.mPauseIcon.setBackgroundDrawable(host.mContext.getResources().getDrawable(DrawableIds.pauseIconWaiting));
					host.mDownloadIcon.setBackgroundDrawable(host.mContext.getResources().getDrawable(DrawableIds.downloadIconDisabled));
					host.mLeftButton.setClickable(false);
					host.mRightButton.setClickable(false);
					host.mDownloading = true;
				}
				break;
			// Shows the stopped pause icon and sets button state 7 while the progress layout stays
			// visible.
			case 202 :
				if (!(host.mDetailView == null || host.mPriceText == null || host.mPauseIcon == null || host.mButtonLayout == null || host.mButtonIcon == null)) {
					host.mDownloading = false;
					host.mProgressLayout.setVisibility(View.VISIBLE);
					host.mPauseIcon.setBackgroundDrawable(host.mContext.getResources().getDrawable(DrawableIds.pauseIconStopped));
					host.setButtonState(7);
				}
				break;
			// Hides progress and restores the button state that getButtonState derives from
			// mAppDetail.
			case 203 :
				if (!(host.mDetailView == null || host.mPriceText == null || host.mProgressLayout == null || host.mButtonLayout == null || host.mButtonIcon == null)) {
					host.mDownloading = false;
					host.mProgressLayout.setVisibility(View.GONE);
					host.setButtonState(host.getButtonState(host.mAppDetail));
				}
				break;
			// Same as 203, but first shows a long toast with the downloadToast string.
			case 204 :
				if (!(host.mDetailView == null || host.mPriceText == null || host.mProgressLayout == null || host.mButtonLayout == null || host.mButtonIcon == null)) {
					Toast.makeText(host.mContext, host.mContext.getString(ResString.downloadToast), Toast.LENGTH_LONG).show();
					host.mDownloading = false;
					host.mProgressLayout.setVisibility(View.GONE);
					host.setButtonState(host.getButtonState(host.mAppDetail));
				}
				break;
			// Like 201 but with the running pause icon; the download icon and button clickability
			// are left as they were.
			case 205 :
				if (!(host.mDetailView == null || host.mPriceText == null || host.mProgressLayout == null || host.mPauseIcon == null || host.mButtonLayout == null || host.mButtonIcon == null)) {
					host.setButtonState(3);
					host.mProgressLayout.setVisibility(View.VISIBLE);
					host.mPauseIcon.setBackgroundDrawable(host.mContext.getResources().getDrawable(DrawableIds.pauseIconRunning));
					host.mDownloading = true;
				}
				break;
			case 206 :
				// progress update: arg1 carries the percentage
				if (!(host.mPriceText == null || host.mProgressLayout == null || host.mPauseIcon == null || host.mDownloadIcon == null || host.mProgressText == null || host.mProgressBar == null || host.mButtonLayout == null || host.mButtonIcon == null)) {
					// Hides the button row and icon and re-enables both side buttons, undoing case
					// 201.
					host.mButtonLayout.setVisibility(View.GONE);
					host.mButtonIcon.setVisibility(View.GONE);
					host.mPriceText.setVisibility(View.INVISIBLE);
					host.mProgressLayout.setVisibility(View.VISIBLE);
					host.mPauseIcon.setBackgroundDrawable(host.mContext.getResources().getDrawable(DrawableIds.pauseIconRunning));
					host.mDownloadIcon.setBackgroundDrawable(host.mContext.getResources().getDrawable(DrawableIds.downloadIconEnabled));
					host.mLeftButton.setClickable(true);
					host.mRightButton.setClickable(true);
					// arg1 is used as-is for the text and the bar, so 42 shows "42%" and sets the
					// bar to 42.
					int percentage = msg.arg1;
					host.mDownloading = true;
					host.mProgressText.setText(percentage + "%");
					host.mProgressBar.setProgress(percentage);
				}
				break;
			// Hides progress and sets a fixed button state 6 instead of recomputing it as 203
			// does.
			case 207 :
				if (!(host.mDetailView == null || host.mPriceText == null || host.mProgressLayout == null || host.mButtonLayout == null || host.mButtonIcon == null)) {
					host.mDownloading = false;
					host.setButtonState(6);
					host.mProgressLayout.setVisibility(View.GONE);
				}
				break;
			// Unknown codes are ignored.
			default :
				break;
		}
	}
}
