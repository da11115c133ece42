/*
 * Non-cancelable dialog that shows the loading layout and, if setMessage was called, that message;
 * progress is only stored and read back.
 */
package com.elrilia.nextlauncher.progressbar;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;

public class LoadingDialog extends AlertDialog {
	
	private int progress = 0;
	private int messageResId = -1;

	public LoadingDialog(Context context) {
		super(context);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstantState) {
		super.onCreate(savedInstantState);
	}
	
	@Override
	public void show() {
		super.show();
		// The layout is set after super.show, on every show.
		setContentView(R.layout.loading);
		// A value of -1 means no message was set; the instanceof check also rejects a missing
		// view.
		if (messageResId != -1) {
			View messageView = findViewById(R.id.loading_text);
			if (messageView != null && messageView instanceof TextView) {
				((TextView)messageView).setText(messageResId);
			}
		}
	}
	
	public void setMessage(int resId) {
		messageResId = resId;
	}
	
	public void setProgress (int progress) {
		this.progress = progress;
	}
	
	public int getProgress() {
		return progress;
	}
}
