/*
 * Dialog button handler that opens the system live wallpaper chooser through the layout's context,
 * and shows a short toast when no activity handles that intent.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.elrilia.nextlauncher.os.R;

class LiveWallpaperChooserListener implements DialogInterface.OnClickListener {
	final LiveWallPaperLayout layout;
	LiveWallpaperChooserListener(LiveWallPaperLayout wallpaperLayout) {
		layout = wallpaperLayout;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent liveWallpaperIntent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
		try {
			layout.mContext.startActivity(liveWallpaperIntent);
		} catch (ActivityNotFoundException e) {
			// The literal 0 is Toast.LENGTH_SHORT.
			Toast.makeText(layout.mContext, R.string.dock_have_no_livepaper, 0).show();
		}
	}
}
