/*
 * uninstall is a default alias that only forwards to onUninstall, which implementers must supply.
 */
package com.elrilia.gl.widget.ext;

import android.content.Context;

/**
 * Asked to uninstall the item an icon shows.
 */
public interface UninstallCallback {
	void onUninstall(Context context);

	default void uninstall(Context context) {
		onUninstall(context);
	}
}
