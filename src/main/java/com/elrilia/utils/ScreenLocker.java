package com.elrilia.utils;

import android.content.Context;
import android.widget.Toast;

import com.elrilia.nextlauncher.os.R;

/**
 * Locking the desktop stops its editing; the user is told so.
 */
public class ScreenLocker {

	public static void lockScreen(Context context) {
		Toast.makeText(context, R.string.screen_locked, Toast.LENGTH_SHORT).show();
	}
}
