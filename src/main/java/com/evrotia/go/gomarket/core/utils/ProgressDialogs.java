/*
 * ProgressDialog with static helpers that build, configure and show it, a release method for
 * teardown, and a Back key that always dismisses. onCreate collects the decor view's views into a
 * list, which release clears.
 */
package com.evrotia.go.gomarket.core.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;

public class ProgressDialogs extends ProgressDialog {
	private ArrayList views = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		views = new ArrayList();
		ViewCollector.collectViews(getWindow().getDecorView(), views);
	}

	public ProgressDialogs(Context context) {
		super(context);
		setup();
	}
	
	/**
	 * Shows a dialog that cannot be cancelled and has no cancel listener.
	 */
	public static ProgressDialog showProgress(Context context, CharSequence title,
			CharSequence message, boolean indeterminate) {
		return showProgressWithListener(context, title, message, indeterminate, false, null);
	}

	/**
	 * Show a progress dialog.
	 * You can change the message of a dialog after showing using setMessage.
	 */
	public static ProgressDialog showProgressWithListener(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog dialog = new ProgressDialogs(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		// If show throws, for example when the context's window is gone, the error is caught and
		// the dialog is still returned without showing.
		try {
			dialog.show();
		} catch (Throwable t) {
		    NoOpHelper.init();
		}
		return dialog;
	}

    public void setup() {
    }
    
    /**
     * Call at most once: the list is set to null after clearing, so a second call would fail on
     * views.clear().
     */
    public void release() {
        dismiss();
        views.clear();
        views = null;
    }
    /**
     * Back dismisses even when the dialog is not cancelable, and the event still goes on to the
     * default handling.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }

        return super.onKeyUp(keyCode, event);
    }
}
