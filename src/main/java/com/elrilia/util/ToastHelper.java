/*
 * Shows toasts from string resources through one shared Toast, so a new tip replaces the text of
 * the one already showing. Tips mapped to a preference key are shown at most three times, counted
 * in the TOAST_TIPS_LIMIT preferences; other tips always show.
 */
package com.elrilia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;

public class ToastHelper {

	private static Toast toast = null;

	public static void showTip(int stringId)
	{
		String key = null;
		switch (stringId) {
		case R.string.tips_drag_out_for_select:
			key = "WORKSPACE_TIPS_SELECT_SCREEN";
			break;
		}

		Context context = LauncherApplication.getInstance().getApplicationContext();
		if (key != null) {
			SharedPreferences sb = context.getSharedPreferences(
					"TOAST_TIPS_LIMIT", Context.MODE_PRIVATE);
			int count = sb.getInt(key, 0);
			// show each limited tip at most three times
			if (count < 3) {
				// The count is written before showing, e.g. a stored 2 becomes 3 and this is the
				// last display.
				sb.edit().putInt(key, count + 1).commit();
				showToast(context, stringId);
			}
		} else {
			showToast(context, stringId);
		}
	}

	private static void showToast(Context context, int stringId) {
		if (toast == null) {
			toast = Toast.makeText(context, stringId, 3000);
			toast.show();
		} else {
			toast.setText(stringId);
			toast.setDuration(3000);
			toast.show();
		}

	}

}
