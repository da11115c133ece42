/*
 * Alert dialog with a coming-soon message and an OK button. It registers itself with
 * LauncherApplication as dispatcher 20, so events can show or dismiss it.
 */
package com.elrilia.nextlauncher.progressbar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.elrilia.framework.EventDispatcher;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;

public class ComingSoonDialog extends AlertDialog implements DialogInterface.OnClickListener, EventDispatcher {

	public ComingSoonDialog(Context context) {
		super(context);
		setMessage(context.getResources().getString(R.string.coming_soon1));
		setTitle(R.string.application_name);
		this.setButton(BUTTON_POSITIVE, context.getResources().getString(R.string.ok), this);
		LauncherApplication.registerCallback(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Nothing extra is done on OK; AlertDialog dismisses itself after a button click.
	 */
	public void onClick(DialogInterface dialog, int which) {}
	
	@Override
	public boolean dispatch(Object sender, int action, int code, Object... args) {
		boolean ret = false;
		// Action 0 shows, action 1 dismisses and other actions are ignored; the result is always
		// false.
		switch (action) {
		case 0:
			show();
			break;
		case 1:
			dismiss();
			break;
		}
		return ret;
	}

	@Override
	public long getDispatcherId() {
		return 20L;
	}	
}
