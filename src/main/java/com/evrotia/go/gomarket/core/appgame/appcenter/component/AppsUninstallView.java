/*
 * Inflates the uninstall container once in its constructor and keeps the reference until release.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evrotia.R;

/**
 * Hosts the batch-uninstall screen (13015); back closes it (13016).
 */
public class AppsUninstallView extends FrameLayout {

	private AppsUninstallContainer container;

	public AppsUninstallView(Context context) {
		super(context);
		container = (AppsUninstallContainer) LayoutInflater.from(context).inflate(
				R.layout.apps_uninstall_container, this, false);
		addView(container);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on key up only, and the down event passes to the superclass. The call
		// to reportOpen on the container takes the place of normal back handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			container.reportOpen();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The reference is cleared after releasing, so a second call does nothing.
	 */
	public void release() {
		if (container != null) {
			container.release();
			container = null;
		}
	}
}
