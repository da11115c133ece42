/*
 * Handles uninstall requests for a drawer item: shortcuts with an intent are removed through
 * ShortcutUtils, while a shortcut without an intent gets a failure dialog whose OK button, wired
 * back to this handler, removes it from the drawer adapter and cache and then resorts.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.UninstallCallback;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.ShortcutUtils;

public class ShortcutUninstallHandler implements DialogInterface.OnClickListener, UninstallCallback {
	private ItemInfo item;
	
	public ShortcutUninstallHandler(ItemInfo item) {
		this.item = item;
	}

	@Override
	public void onUninstall(Context context) {
		// Items that are not ShortcutInfo are ignored.
		if (item instanceof ShortcutInfo) {
			if (((ShortcutInfo)item).intent == null) {
				String ok = context.getResources().getString(R.string.ok);
				String title = context.getResources().getString(R.string.uninstall_fail_title);
				String msg = context.getResources().getString(R.string.uninstall_fail_message);
				new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
						.setPositiveButton(ok, this).create().show();
			} else {
				ShortcutUtils.uninstallShortcut(context, item);
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The cast holds because this listener is attached only to the dialog built for a
		// ShortcutInfo; the button index is not checked.
		ShortcutInfo shortcut = (ShortcutInfo) item;		
		NewAppdrawer3D view = (NewAppdrawer3D) LauncherApplication.getInstance().getLauncherActivity().getScreenView(2);
		AppDrawerAdapter adapter = (AppDrawerAdapter) view.getAdapter();
		adapter.remove(shortcut);
		// Cached views are keyed by the shortcut id as a string.
		adapter.removeCachedView(String.valueOf(shortcut.id));
		AppInfoManager.getInstance().updateShortcut(shortcut);
		view.refreshAndSort(false);
	}
}
