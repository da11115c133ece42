/*
 * When a dialog is cancelled, opens the system live wallpaper chooser from the layout's context,
 * and shows a short toast instead if nothing can handle that intent.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.elrilia.nextlauncher.os.R;

class LiveWallPaperCancelListener implements DialogInterface.OnCancelListener {
	final LiveWallPaperLayout layout;

	LiveWallPaperCancelListener(LiveWallPaperLayout obj) {
		layout = obj;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		try {
			layout.mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(layout.mContext, R.string.dock_have_no_livepaper,
					Toast.LENGTH_SHORT).show();
		}
	}
}
