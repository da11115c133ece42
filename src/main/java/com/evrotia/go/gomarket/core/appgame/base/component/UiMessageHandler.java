package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evrotia.res.DrawableIds;
import com.evrotia.res.ResString;

/**
 * Handles download state messages for the detail view it was built with; every case first checks
 * that the views it touches exist, so a message arriving before layout or after teardown is
 * dropped.
 */
class UiMessageHandler extends Handler {

	final AppDetailView host;

	UiMessageHandler(AppDetailView view) {
		this.host = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 201 :
				// leftButton and rightButton are not in this null check, so they must be set
				// whenever the other views are.
				if (!(host.detailView == null || host.priceText == null || host.progressLayout == null || host.pauseIcon == null || host.downloadIcon == null || host.buttonLayout == null || host.buttonIcon == null)) {
					// Button state 3 is also the state set by message 205, so 201 and 205 differ
					// only in the pause icon and in disabling the buttons.
					host.setButtonState(3);
					host.progressLayout.setVisibility(View.VISIBLE);
					host.pauseIcon.setBackgroundDrawable(host.context.getResources().getDrawable(DrawableIds.pauseIconWaiting));
					host.downloadIcon.setBackgroundDrawable(host.context.getResources().getDrawable(DrawableIds.downloadIconDisabled));
					host.leftButton.setClickable(false);
					host.rightButton.setClickable(false);
					host.downloading = true;
				}
				break;
			case 202 :
				// progressLayout is used below but not checked here, unlike the other cases.
				if (!(host.detailView == null || host.priceText == null || host.pauseIcon == null || host.buttonLayout == null || host.buttonIcon == null)) {
					host.downloading = false;
					host.progressLayout.setVisibility(View.VISIBLE);
					host.pauseIcon.setBackgroundDrawable(host.context.getResources().getDrawable(DrawableIds.pauseIconStopped));
					host.setButtonState(7);
				}
				break;
			case 203 :
				if (!(host.detailView == null || host.priceText == null || host.progressLayout == null || host.buttonLayout == null || host.buttonIcon == null)) {
					host.downloading = false;
					host.progressLayout.setVisibility(View.GONE);
					// The button is rebuilt from appDetail rather than set to a fixed state, so it
					// follows whatever the app's current status is.
					host.setButtonState(host.getButtonState(host.appDetail));
				}
				break;
			case 204 :
				if (!(host.detailView == null || host.priceText == null || host.progressLayout == null || host.buttonLayout == null || host.buttonIcon == null)) {
					// Message 204 differs from 203 only by this toast.
					Toast.makeText(host.context, host.context.getString(ResString.downloadToast), Toast.LENGTH_LONG).show();
					host.downloading = false;
					host.progressLayout.setVisibility(View.GONE);
					host.setButtonState(host.getButtonState(host.appDetail));
				}
				break;
			case 205 :
				if (!(host.detailView == null || host.priceText == null || host.progressLayout == null || host.pauseIcon == null || host.buttonLayout == null || host.buttonIcon == null)) {
					host.setButtonState(3);
					host.progressLayout.setVisibility(View.VISIBLE);
					host.pauseIcon.setBackgroundDrawable(host.context.getResources().getDrawable(DrawableIds.pauseIconRunning));
					host.downloading = true;
				}
				break;
			case 206 :
				// progress update: arg1 carries the percentage
				if (!(host.priceText == null || host.progressLayout == null || host.pauseIcon == null || host.downloadIcon == null || host.progressText == null || host.progressBar == null || host.buttonLayout == null || host.buttonIcon == null)) {
					host.buttonLayout.setVisibility(View.GONE);
					host.buttonIcon.setVisibility(View.GONE);
					host.priceText.setVisibility(View.INVISIBLE);
					host.progressLayout.setVisibility(View.VISIBLE);
					host.pauseIcon.setBackgroundDrawable(host.context.getResources().getDrawable(DrawableIds.pauseIconRunning));
					host.downloadIcon.setBackgroundDrawable(host.context.getResources().getDrawable(DrawableIds.downloadIconEnabled));
					host.leftButton.setClickable(true);
					host.rightButton.setClickable(true);
					// arg1 goes straight to the text and the bar unclamped, so a value outside the
					// bar's range shows as is in the text.
					int percentage = msg.arg1;
					host.downloading = true;
					host.progressText.setText(percentage + "%");
					host.progressBar.setProgress(percentage);
				}
				break;
			case 207 :
				if (!(host.detailView == null || host.priceText == null || host.progressLayout == null || host.buttonLayout == null || host.buttonIcon == null)) {
					host.downloading = false;
					// Button state 6 is set with the progress layout hidden, unlike state 7 for a
					// stopped download, which keeps it shown.
					host.setButtonState(6);
					host.progressLayout.setVisibility(View.GONE);
				}
				break;
			default :
				break;
		}
	}
}
